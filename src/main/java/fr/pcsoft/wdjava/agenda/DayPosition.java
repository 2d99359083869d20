/*
 * Pairs a weekday with an optional count; both are fixed at construction.
 */
package fr.pcsoft.wdjava.agenda;

public class DayPosition
{
	private final Weekday	day;
	private final Integer	count;

	public DayPosition(Weekday day)
	{
		this(null, day);
	}

	public DayPosition(Integer count, Weekday day)
	{
		this.count = count;
		this.day = day;
	}

	/**
	 * @return the count
	 */
	public Integer getCount()
	{
		return count;
	}

	/**
	 * @return the day
	 */
	public Weekday getDay()
	{
		return day;
	}

	@Override
	public String toString()
	{
		// A null count yields only the day name; count -1 yields "-1" followed by the day's name.
		return count != null ? count.toString() + day.name() : day.name();
	}

}
