/*
 * Fluent builder that collects recurrence-rule fields, then hands itself to the RecurrenceRule
 * constructor in build. Frequency defaults to daily and interval to 1, while count and until start
 * unset. Each list field stays null until a first non-empty collection arrives, and later calls
 * append rather than replace, so repeated calls accumulate values. Scalar setters, by contrast,
 * overwrite their field, even with null. Every setter returns the builder so calls can be chained.
 */
package fr.pcsoft.wdjava.agenda;

import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

public class RecurrenceBuilder
{
	DateValue			until;
	Frequency			frequency	= Frequency.DAILY;
	Integer				count		= null;
	Integer				interval	= 1;

	List<Integer>		bySecond	= null;
	List<Integer>		byMinute	= null;
	List<Integer>		byHour		= null;

	/**
	 * Weekday entries with optional counts, filled only through addDayPosition and setWeekdays.
	 */
	List<DayPosition>	byDayPositions = null;

	List<Integer>		byWeekNo	= null;
	List<Integer>		byYearDay	= null;
	List<Integer>		bySetPos	= null;
	List<Integer>		byMonthDay	= null;
	List<Integer>		byMonth		= null;

	public RecurrenceBuilder addDayPosition(Integer count, Weekday day)
	{
		// A null day is ignored, so the list may remain null after the call.
		if (day != null)
		{
			if (byDayPositions == null)
			{
				byDayPositions = new LinkedList<DayPosition>();
			}
			byDayPositions.add(new DayPosition(count, day));
		}

		return this;
	}

	public RecurrenceBuilder setUntil(DateValue until)
	{
		// Stores a new DateValue built from the argument with a null second argument, not the
		// caller's instance; passing null clears the limit.
		this.until = until != null ? new DateValue(until, null) : null;
		return this;
	}

	public RecurrenceBuilder setFrequency(Frequency frequency)
	{
		// Overwrites unconditionally, so null replaces the daily default.
		this.frequency = frequency;
		return this;
	}

	public RecurrenceBuilder setCount(Integer count)
	{
		this.count = count;

		return this;
	}

	public RecurrenceBuilder setInterval(Integer interval)
	{
		this.interval = interval;
		return this;
	}

	public RecurrenceBuilder setBySecond(Integer... bySecond)
	{
		// Varargs overloads wrap the array with Arrays.asList and delegate; calling one with no
		// arguments adds nothing, because the collection form skips empty input.
		return this.setBySecond(Arrays.asList(bySecond));
	}

	public RecurrenceBuilder setBySecond(Collection<Integer> bySecond)
	{
		// Null or empty input leaves the field untouched, keeping null as "not set"; otherwise the
		// values are appended, e.g. setBySecond(0, 30) then setBySecond(15) gives [0, 30, 15].
		if (bySecond != null && !bySecond.isEmpty())
		{
			if (this.bySecond == null)
			{
				this.bySecond = new LinkedList<Integer>();
			}
			this.bySecond.addAll(bySecond);
		}
		return this;
	}

	public RecurrenceBuilder setByMinute(Integer... byMinute)
	{
		return setByMinute(Arrays.asList(byMinute));
	}

	public RecurrenceBuilder setByMinute(Collection<Integer> byMinute)
	{
		if (byMinute != null && !byMinute.isEmpty())
		{
			if (this.byMinute == null)
			{
				this.byMinute = new LinkedList<Integer>();
			}
			this.byMinute.addAll(byMinute);
		}
		return this;
	}

	public RecurrenceBuilder setByHour(Integer... byHour)
	{
		return setByHour(Arrays.asList(byHour));
	}

	public RecurrenceBuilder setByHour(Collection<Integer> byHour)
	{
		if (byHour != null && !byHour.isEmpty())
		{
			if (this.byHour == null)
			{
				this.byHour = new LinkedList<Integer>();
			}
			this.byHour.addAll(byHour);
		}
		return this;
	}

	public RecurrenceBuilder setWeekdays(Weekday... numDaysWeek)
	{
		return setWeekdays(Arrays.asList(numDaysWeek));
	}

	public RecurrenceBuilder setWeekdays(Collection<Weekday> numDaysWeek)
	{
		// The collection is iterated directly, so it must be non-null; each day is added without a
		// count, and null days are skipped by addDayPosition.
		for (Weekday day : numDaysWeek)
		{
			addDayPosition(null, day);
		}
		return this;
	}

	public RecurrenceBuilder setByWeekNo(Integer... byWeekNo)
	{
		return setByWeekNo(Arrays.asList(byWeekNo));
	}

	public RecurrenceBuilder setByWeekNo(Collection<Integer> byWeekNo)
	{
		if (byWeekNo != null && !byWeekNo.isEmpty())
		{
			if (this.byWeekNo == null)
			{
				this.byWeekNo = new LinkedList<Integer>();
			}
			this.byWeekNo.addAll(byWeekNo);
		}
		return this;
	}

	public RecurrenceBuilder setByYearDay(Integer... byYearDay)
	{
		return setByYearDay(Arrays.asList(byYearDay));
	}

	public RecurrenceBuilder setByYearDay(Collection<Integer> byYearDay)
	{
		if (byYearDay != null && !byYearDay.isEmpty())
		{
			if (this.byYearDay == null)
			{
				this.byYearDay = new LinkedList<Integer>();
			}
			this.byYearDay.addAll(byYearDay);
		}
		return this;
	}

	public RecurrenceBuilder setBySetPos(Integer... bySetPos)
	{
		return setBySetPos(Arrays.asList(bySetPos));
	}

	public RecurrenceBuilder setBySetPos(Collection<Integer> bySetPos)
	{
		if (bySetPos != null && !bySetPos.isEmpty())
		{
			if (this.bySetPos == null)
			{
				this.bySetPos = new LinkedList<Integer>();
			}
			this.bySetPos.addAll(bySetPos);
		}
		return this;
	}

	public RecurrenceBuilder setByMonthDay(Integer... byMonthDay)
	{
		return setByMonthDay(Arrays.asList(byMonthDay));
	}

	public RecurrenceBuilder setByMonthDay(Collection<Integer> byMonthDay)
	{
		if (byMonthDay != null && !byMonthDay.isEmpty())
		{
			if (this.byMonthDay == null)
			{
				this.byMonthDay = new LinkedList<Integer>();
			}
			this.byMonthDay.addAll(byMonthDay);
		}
		return this;
	}

	public RecurrenceBuilder setByMonth(Integer... byMonth)
	{
		return setByMonth(Arrays.asList(byMonth));
	}

	public RecurrenceBuilder setByMonth(Collection<Integer> byMonth)
	{
		if (byMonth != null && !byMonth.isEmpty())
		{
			if (this.byMonth == null)
			{
				this.byMonth = new LinkedList<Integer>();
			}
			this.byMonth.addAll(byMonth);
		}
		return this;
	}

	public RecurrenceRule build()
	{
		// Each call creates a new rule from the builder's current fields.
		return new RecurrenceRule(this);
	}
}
