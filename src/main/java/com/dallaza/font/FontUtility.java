/*
 * Keeps a process-wide font registry and measured text sizes, and pushes them into view trees.
 * initialize must run first: it loads bundled fonts and aliases from the assets' fonts.txt,
 * registers three system typefaces under ids -1 to -3, adds font files found in the external
 * 'fonts' folder under ids counting down from -16, and measures six size steps. setFontFamily
 * resolves an alias to a typeface, falling back to Typeface.DEFAULT, while setFontSize and
 * applyTextAttributes push a typeface or pixel size into every TextView under a view.
 */
package com.dallaza.font;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Environment;
import android.util.AttributeSet;
import android.util.Log;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.amazon.android.surprise.StyleableIds;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public final class FontUtility {
	/**
	 * Guards initialize so loading and measuring happen once per process.
	 */
	private static boolean initialized = false;
	/**
	 * Font id to entry; ids come from fonts.txt, the three fixed system ids, or nextFontId.
	 */
	private static SparseArray<FontEntry> fontsById = new SparseArray<FontEntry>();
	/**
	 * Uppercased alias to font id; the id may have no entry in fontsById.
	 */
	private static Map<String,Integer> aliases = new HashMap<String, Integer>();
	/**
	 * Post-decremented for each external font file, so the first gets -16 and the next -17.
	 */
	private static int nextFontId = -16;

	/**
	 * Pixel sizes measured by initialize; they stay zero until then, which makes setFontSize do
	 * nothing.
	 */
	private static float smallSize, mediumSize, largeSize;
	private static float extraSmallSize, extraLargeSize, hugeSize;

	/**
	 * A null size throws NullPointerException from the enum switch.
	 */
	public static float getFontSize(FontSize size) {
		switch(size) {
		case EXTRASMALL:
			return extraSmallSize;
		case SMALL:
			return smallSize; 
		case LARGE:
			return largeSize; 
		case MEDIUM:
			return mediumSize; 
		case EXTRALARGE:
			return extraLargeSize;
		case HUGE:
			return hugeSize;
		default:
			return mediumSize;			
		}
	}

	/**
	 * Falls back to the file name only when the asset can't be opened; once it opens,
	 * readFamilyName's result, null included, replaces the fallback.
	 */
	private static String readFontName(Context context, String fontFileName) {
		String fontName = new String(fontFileName);
		try {
			InputStream in = context.getAssets().open("Data/fonts/" + fontFileName);
			FontNameReader reader = new FontNameReader(in);
			fontName = reader.readFamilyName();
			in.close();
		} catch (IOException ex) {
		}

		return fontName;
	}

	public static void applyTextAttributes(Context context, View v, AttributeSet attrs) {
		// Index 0 holds the family alias and index 1 the size name.
		TypedArray a = context.obtainStyledAttributes(attrs, StyleableIds.attrGroupE);
		String fontFamily = a.getString(0);
		String fontSize = a.getString(1);
		// The strings are already copied out, so the array can go back to the pool now.
		a.recycle();
		if(fontFamily != null)
			setFontFamily(v, fontFamily);
		if(fontSize != null)
			setFontSize(v, FontSize.valueOf(fontSize.toUpperCase()));
	}

	/**
	 * Walks the tree depth first and sets the size in raw pixels on each TextView, because the
	 * sizes were measured with getTextSize, which reports pixels. An exception is logged, not
	 * thrown, so one failing child does not stop its siblings.
	 */
	private static void applyTextSize(View v, float size) {
		try {
			if(v instanceof ViewGroup) {
				ViewGroup vg = (ViewGroup)v;
				for(int i=0; i<vg.getChildCount(); i++) {
					View child = vg.getChildAt(i);
					applyTextSize(child, size);
				}
			} else if(v instanceof TextView) {
				((TextView)v).setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
			}
		} catch(Exception ex) {
			Log.e("L4::FontUtility", "applyFontSize", ex);
		}
	}

	/**
	 * Same walk as applyTextSize, setting the typeface on each TextView below v.
	 */
	private static void applyTypeface(View v, Typeface typeface) {
		try {
			if(v instanceof ViewGroup) {
				ViewGroup vg = (ViewGroup)v;
				for(int i=0; i<vg.getChildCount(); i++) {
					View child = vg.getChildAt(i);
					applyTypeface(child, typeface);
				}
			} else if(v instanceof TextView) {
				((TextView)v).setTypeface(typeface);
			}
		} catch(Exception ex) {
			Log.e("L4::FontUtility", "applyTypeFace", ex);
		}
	}

	public static void setFontSize(View v, FontSize size) {
		float fontSize = FontUtility.getFontSize(size);
		// Skips steps not yet measured, which are zero before initialize.
		if(fontSize > 0) {
			applyTextSize(v, fontSize);
		}
	}

	public static void setFontFamily(View v, String familyID) {
		FontEntry fontEntry = null;
		Typeface typeface = null;
		// Aliases are stored uppercased, so lookup ignores case; a null familyID throws
		// NullPointerException here.
		Integer fontId = aliases.get(familyID.toUpperCase(Locale.getDefault()));
		if(fontId != null) {
			fontEntry = fontsById.get(fontId);
			if(fontEntry != null) {
				typeface = fontEntry.getTypeface();
			}
		}

		// Unknown aliases, and aliases whose id has no entry, fall back to the default typeface.
		if(typeface == null)
			typeface = Typeface.DEFAULT;
			
		applyTypeface(v, typeface);
	}

	/**
	 * Registers each regular file in the external 'fonts' folder whose name table yields a
	 * non-empty name; files that fail to open or read are skipped silently. Returns true whenever
	 * the folder exists, even if no font was added.
	 */
	private static boolean loadFontFiles() {
		boolean success = false;
		File storage = Environment.getExternalStorageDirectory();
		File fontFolder = new File(storage, "fonts");
		if(fontFolder.exists()) {
			File[] files = fontFolder.listFiles();
			if(files != null) {
				for(File file : files) {
					if(file.isFile()) {
						try {
							RandomAccessFile fp = new RandomAccessFile(file.getAbsolutePath(), "r");
							FontNameReader reader = new FontNameReader(fp);
							String fontName = reader.readFamilyName();
							// Closed before createFromFile, which opens the file again by its
							// path.
							fp.close();

							if(fontName != null && fontName.length() != 0) {
								int fontId = FontUtility.nextFontId--;
								FontEntry item = new FontEntry(fontId, Typeface.createFromFile(file.getAbsolutePath()), fontName);
								fontsById.put(fontId, item);
							}
						} catch (FileNotFoundException e) {
						} catch (IOException e) {
						}
					}
				}
			}
			success = true;
		}

		return success;
	}

	/**
	 * Returns true at once on later calls. The flag is set last, so an exception midway leaves it
	 * false and the next call runs everything again.
	 */
	public static boolean initialize(Context context) {
		if(FontUtility.initialized == false) {
			FontUtility.loadFontDefinitions(context);
			// Put after loadFontDefinitions, so these replace any bundled font declared with id
			// -1, -2 or -3; the leading space sorts these names before names that start with a
			// letter or digit.
			FontUtility.fontsById.put(-1, new FontEntry(-1, Typeface.DEFAULT, " Default"));
			FontUtility.fontsById.put(-2, new FontEntry(-2, Typeface.MONOSPACE, " Monospace"));
			FontUtility.fontsById.put(-3, new FontEntry(-3, Typeface.SERIF, " Serif"));
			FontUtility.loadFontFiles();
			
			// A throwaway TextView measures the theme's text appearance sizes in pixels.
			TextView tv = new TextView(context);
			// Needs both the manufacturer match, in either initial case, and the model, compared
			// case-insensitively.
			boolean KFTT = Build.MANUFACTURER.contains("Amazon") || Build.MANUFACTURER.contains("amazon");
			KFTT = KFTT && Build.MODEL.equalsIgnoreCase("KFTT");
			// Text sizes on the Amazon KFTT are scaled down.
			if(KFTT) {
				tv.setTextAppearance(context, android.R.style.TextAppearance_Large);
				FontUtility.largeSize = tv.getTextSize() * 0.7f;
				tv.setTextAppearance(context, android.R.style.TextAppearance_Medium);
				FontUtility.mediumSize = tv.getTextSize() * 0.7f;
				tv.setTextAppearance(context, android.R.style.TextAppearance_Small);
				FontUtility.smallSize = tv.getTextSize() * 0.7f;
				// The derived steps start from largeSize and smallSize, which already carry the
				// 0.7 factor, so they are scaled twice: a 30px theme large gives largeSize 21,
				// extraSmall 10.5 × 0.7 = 7.35 and huge 42 × 0.7 = 29.4.
				tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, FontUtility.largeSize / 2);
				FontUtility.extraSmallSize = tv.getTextSize() * 0.7f;			
				tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, FontUtility.smallSize * 2);
				FontUtility.extraLargeSize = tv.getTextSize() * 0.7f;			
				tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, FontUtility.largeSize * 2);
				FontUtility.hugeSize = tv.getTextSize() * 0.7f;			
			} else {
				tv.setTextAppearance(context, android.R.style.TextAppearance_Large);
				FontUtility.largeSize = tv.getTextSize();
				tv.setTextAppearance(context, android.R.style.TextAppearance_Medium);
				FontUtility.mediumSize = tv.getTextSize();
				tv.setTextAppearance(context, android.R.style.TextAppearance_Small);
				FontUtility.smallSize = tv.getTextSize();
				// extraSmall is half of large, extraLarge twice small and huge twice large; a 22px
				// large gives an 11px extraSmall and a 44px huge.
				tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, FontUtility.largeSize / 2);
				FontUtility.extraSmallSize = tv.getTextSize();			
				tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, FontUtility.smallSize * 2);
				FontUtility.extraLargeSize = tv.getTextSize();			
				tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, FontUtility.largeSize * 2);
				FontUtility.hugeSize = tv.getTextSize();			
			}

			FontUtility.initialized = true;
		}

		return FontUtility.initialized;
	}

	private static boolean loadFontDefinitions(Context context) {
		boolean result = true;
		InputStream in = null;
		DataInputStream dis = null;
		try {
			AssetManager am = context.getAssets();
			in = am.open("Data/fonts/fonts.txt");
			dis = new DataInputStream(in);
			String line = dis.readLine();
			while(line != null) {
				if(line.length() != 0 && !line.startsWith("#")) {
					String[] properties = line.split("=");
					properties[0] = properties[0].trim();
					properties[1] = properties[1].trim();

					String[] metadata = properties[0].split(":");
					metadata[0] = metadata[0].trim();
					metadata[1] = metadata[1].trim();
					String fontName = "";
					if(metadata[0].equals("FONT")){
						// Opens the same asset through a separate stream to read its display name.
						fontName = readFontName(context, properties[1]);
						Typeface typeface = Typeface.createFromAsset(am, "Data/fonts/" + properties[1]);
						if(typeface != null) {
							int fontId = Integer.decode(metadata[1]);
							FontEntry item = new FontEntry(fontId, typeface, fontName);
							FontUtility.fontsById.put(fontId, item);
						}
					} else if(metadata[0].equals("ALIAS")){
						// Uppercased with the default locale, matching the lookup in
						// setFontFamily.
						FontUtility.aliases.put(metadata[1].toUpperCase(), Integer.decode(properties[1]));
					}
				}

				line = dis.readLine();
			}
		} catch(Exception ex) {
			result = false;
			Log.e("L4::FontUtility", "Failed to initialize fonts!", ex);
		} finally {
			try {
				if(dis != null)
					dis.close();
				if(in != null)
					in.close();
			} catch(Exception ex) {
				Log.e("L4::FontUtility", "Failed to initialize fonts!", ex);
			}
		}

		new StringBuilder("Initialized ")
			.append(fontsById.size())
			.append(" fonts.");

		return result;
	}
}
