/*
 * Holds attack, defense, hp, mp and sp integers and a critical chance double.
 */
package rendarix.details;

public class StatsType {
    private int _attack;
    private int _defense;
    private int _hp;
    private int _mp;
    private int _sp;
    private double _criticalChance;
}
