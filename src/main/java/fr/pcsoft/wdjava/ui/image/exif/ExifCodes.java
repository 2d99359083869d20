/*
 * Named integer constants one through thirteen, declared in an interface so implementers can use
 * them unqualified.
 */
package fr.pcsoft.wdjava.ui.image.exif;

public interface ExifCodes {

	int CODE_TWELVE = 12;
	int CODE_NINE = 9;
	int CODE_FIVE = 5;
	int CODE_THIRTEEN = 13;
	int CODE_SEVEN = 7;
	int CODE_SIX = 6;
	int CODE_TEN = 10;
	int CODE_ONE = 1;
	int CODE_FOUR = 4;
	int CODE_ELEVEN = 11;
	int CODE_TWO = 2;
	int CODE_EIGHT = 8;
	int CODE_THREE = 3;
}
