package app.log;

public abstract class EnumSwitchMap {
	public static final int[] $EnumSwitchMapping$0;

	// Maps LogLevel ordinals to switch case numbers.
	static {
		// Unlisted ordinals keep Java's default 0, so ordinal 0 maps to case 0 and reaches the
		// default branch.
		int[] mapping = new int[LogLevel.values().length];
		mapping[5] = 1;
		mapping[4] = 2;
		mapping[3] = 3;
		mapping[2] = 4;
		mapping[1] = 5;
		$EnumSwitchMapping$0 = mapping;
	}

}
