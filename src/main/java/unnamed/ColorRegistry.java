/*
 * Looks up palette colors by name in one shared static map, which is filled with the built-in
 * palette when the class loads. getColor only reads the map. initColors empties it and reinserts
 * the defaults, so any names that other code added through the public map are dropped on each
 * reset.
 */
package unnamed;

/**
 * Class for getting a {@link PaletteColor} by name.
 */
public final class ColorRegistry {
    /**
     * Public and mutable: other code can add or replace entries, and those changes last until the
     * next initColors call.
     */
    public static final KeyedMap<String, PaletteColor> colorsByName = new KeyedMap<>();

    static {
        // Runs once when the class is initialised, so the defaults are present before the first
        // getColor call.
        initColors();
    }

	public static PaletteColor getColor(String name) {
		// The result for a name that was never registered is whatever KeyedMap.get returns for a
		// missing key.
		return colorsByName.get(name);
	}

	/** Reset and prime list with default colors. */
	public static void initColors () {
        // The local variable shadows the field but refers to the same shared map, so every change
        // below is visible to getColor.
        KeyedMap<String, PaletteColor> colorsByName = ColorRegistry.colorsByName;
        // Clearing first makes this a full reset rather than a merge, so re-running it after
        // custom entries were added restores exactly the default palette.
        colorsByName.clear();
        colorsByName.put("CLEAR", PaletteColor.CLEAR);
        colorsByName.put("BLACK", PaletteColor.BLACK);
        colorsByName.put("WHITE", PaletteColor.WHITE);
        colorsByName.put("LIGHT_GRAY", PaletteColor.LIGHT_GRAY);
        colorsByName.put("GRAY", PaletteColor.GRAY);
        colorsByName.put("DARK_GRAY", PaletteColor.DARK_GRAY);
        colorsByName.put("BLUE", PaletteColor.BLUE);
        colorsByName.put("NAVY", PaletteColor.NAVY);
        colorsByName.put("ROYAL", PaletteColor.ROYAL);
        colorsByName.put("SLATE", PaletteColor.SLATE);
        colorsByName.put("SKY", PaletteColor.SKY);
        colorsByName.put("CYAN", PaletteColor.CYAN);
        colorsByName.put("TEAL", PaletteColor.TEAL);
        colorsByName.put("GREEN", PaletteColor.GREEN);
        colorsByName.put("CHARTREUSE", PaletteColor.CHARTREUSE);
        colorsByName.put("LIME", PaletteColor.LIME);
        colorsByName.put("FOREST", PaletteColor.FOREST);
        colorsByName.put("OLIVE", PaletteColor.OLIVE);
        colorsByName.put("YELLOW", PaletteColor.YELLOW);
        colorsByName.put("GOLD", PaletteColor.GOLD);
        colorsByName.put("GOLDENROD", PaletteColor.GOLDENROD);
        colorsByName.put("ORANGE", PaletteColor.ORANGE);
        colorsByName.put("BROWN", PaletteColor.BROWN);
        colorsByName.put("TAN", PaletteColor.TAN);
        colorsByName.put("FIREBRICK", PaletteColor.FIREBRICK);
        colorsByName.put("RED", PaletteColor.RED);
        colorsByName.put("SCARLET", PaletteColor.SCARLET);
        colorsByName.put("CORAL", PaletteColor.CORAL);
        colorsByName.put("SALMON", PaletteColor.SALMON);
        colorsByName.put("PINK", PaletteColor.PINK);
        colorsByName.put("MAGENTA", PaletteColor.MAGENTA);
        colorsByName.put("PURPLE", PaletteColor.PURPLE);
        colorsByName.put("VIOLET", PaletteColor.VIOLET);
        colorsByName.put("MAROON", PaletteColor.MAROON);
	}
}
