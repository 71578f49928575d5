/*
 * Names four skill categories as plain constants without attached data.
 */
package rendarix.enums;

public enum SkillTypes {
	Passive,
	Basic,
	Combat,
	Special
}
