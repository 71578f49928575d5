/*
 * Names the four elements as plain constants with no data attached.
 */
package rendarix.enums;

public enum Elements {
	Earth,
	Wind,
	Fire,
	Water
}
