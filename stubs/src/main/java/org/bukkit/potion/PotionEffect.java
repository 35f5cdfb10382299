// Stand-in for the Bukkit API: an effect of a type for a number of ticks; amplifier 0 is level I.
package org.bukkit.potion;

public class PotionEffect {

	private final PotionEffectType type;
	private final int duration;
	private final int amplifier;

	public PotionEffect(PotionEffectType type, int duration, int amplifier) {
		this.type = type;
		this.duration = duration;
		this.amplifier = amplifier;
	}

	public PotionEffectType getType() {
		return type;
	}

	@Override
	public String toString() {
		return type + " level " + (amplifier + 1) + " for " + duration + " ticks";
	}
}
