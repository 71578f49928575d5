package rendarix.enums;

import rendarix.details.StatDetail;
import rendarix.details.StatDetailCollection;

public enum Stats {
	/**
	 * Arguments are label, whether the stat appears in a build plan row, and whether it can be
	 * modified. Only the six base stats are modifiable.
	 */
	Str("Strength", true, true),
	Rec("Reaction", true, true),
	Int("Intelligence", true, true),
	Wis("Wisdom", true, true),
	Dex("Dexterity", true, true),
	Luc("Luck", true, true),
	HP("Hit Points", true, false),
	MP("Mana Points", true, false),
	SP("Stamina Points", true, false),
	Defense("Defense", true, false),
	Resist("Resistance", true, false),
	Attack("Attack", false, false),
	MinAttack("Minimum Attack", true, false),
	MaxAttack("Maximum Attack", true, false),
	MagicAttack("Magic Attack", false, false),
	MagicMinAttack("Magic Minimum Attack", true, false),
	MagicMaxAttack("Magic Maximum Attack", true, false),
	Durability("Durability", false, false),
	Debuff("Debuff", false, false),
	AttackSpeed("Attack Speed", false, false),
	AttackRng("Attack Range", false, false),
	MoveSpeed("Movement Speed", false, false),
	ElementalAttack("Elemental Attack", false, false),
	ElementalDefence("Elemental Defence", false, false);
	
	private String _description;
	private boolean _includeInBuildPlanRow;
	private boolean _modifiable;
	
	private Stats(String description, boolean includeInBuildPlanRow, boolean modifiable) {
		_description = description;
		_includeInBuildPlanRow = includeInBuildPlanRow;
		_modifiable = modifiable;
	}
	
	public String getDescription() {
		return _description;
	}

	public boolean getIncludeInBuildPlanRow() {
		return _includeInBuildPlanRow;
	}
	
	public boolean getModifiable() {
		return _modifiable;
	}

	/**
	 * Returns any stat multipliers, which would always be physical / magic attack
	 * @param rangedAttack		if the attack type is ranged
	 * @return					any stat multipliers
	 */
	public StatDetailCollection getMultipliers(boolean rangedAttack) {
		// create a new stat list
		StatDetailCollection retVal = StatDetailCollection.create(0);
		
		int attack;
		StatDetail detail;
		
		// strength increases min / max attack 
		// by +13 for a melee attack, or +10 for ranged attack
		// wisdom increases magic min / max attack by +2
		// intelligence increases magic min / max attack by +13
		// dexterity increases min / max attack by +2
		// luck increases min / max attack by +3 for a ranged attack only
		
		// get multiplier
		switch(this) {
			case Str:
				// Str is the only stat whose value depends on rangedAttack: 10 for ranged, 13 for
				// melee.
				attack = (rangedAttack ? 10 : 13);
				detail = StatDetail.create(Stats.MinAttack, attack);
				retVal.add(detail);
				detail = StatDetail.create(Stats.MaxAttack, attack);
				retVal.add(detail);
				break;
			case Int:
				attack = 13;
				// Magic entries are added max before min, the opposite order from Str and Dex.
				detail = StatDetail.create(Stats.MagicMaxAttack, attack);
				retVal.add(detail);
				detail = StatDetail.create(Stats.MagicMinAttack, attack);
				retVal.add(detail);
				break;
			case Wis:
				attack = 2;
				detail = StatDetail.create(Stats.MagicMaxAttack, attack);
				retVal.add(detail);
				detail = StatDetail.create(Stats.MagicMinAttack, attack);
				retVal.add(detail);
				break;
			case Dex:
				attack = 2;
				detail = StatDetail.create(Stats.MinAttack, attack);
				retVal.add(detail);
				detail = StatDetail.create(Stats.MaxAttack, attack);
				retVal.add(detail);
				break;
			case Luc:
				// A melee Luc returns an empty collection.
				if(rangedAttack) {
					attack = 3;
					detail = StatDetail.create(Stats.MinAttack, attack);
					retVal.add(detail);
					detail = StatDetail.create(Stats.MaxAttack, attack);
					retVal.add(detail);
				}
				break;
			default:
				break;
		}

		return retVal;
	}

	/**
	 * Returns any stat additions, such as hit / mana / stamina points, defence and resistance
	 * @return		any stat additions
	 */	
	public StatDetailCollection getAdditions() {
		// create a new stat list
		StatDetailCollection retVal = StatDetailCollection.create(0);
		
		StatDetail detail;
		
		// wisdom increases mana points by +5 and resistance by +1
		// reaction increases hit points by +5 and defense by +1
		// dexterity increases stamina points by +5
		
		// get additions
		switch(this) {
			case Wis:
				detail = StatDetail.create(Stats.MP, 5);
				retVal.add(detail);
				detail = StatDetail.create(Stats.Resist, 1);
				retVal.add(detail);
				break;
			case Dex:
				detail = StatDetail.create(Stats.SP, 5);
				retVal.add(detail);
				break;
			case Rec:
				detail = StatDetail.create(Stats.HP, 5);
				retVal.add(detail);
				detail = StatDetail.create(Stats.Defense, 1);
				retVal.add(detail);
				break;
			default:
				break;
		}

		return retVal;				
	}

	@Override 
	public String toString() {
		return _description;
	}
}
