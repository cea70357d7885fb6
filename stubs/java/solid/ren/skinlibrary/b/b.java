// A small stand-in for the skin library (solid.ren.skinlibrary), written for this project.
// b: the skin manager. A skin file is a UTF-8 properties text file in the app's skin folder
// (<cache folder>/skin); each line maps a colour or drawable resource entry name to a colour,
// e.g. "colorPrimary=#C62828". Colours not in the skin come from the app's resources; a drawable
// named in the skin is the app's own drawable tinted with that colour. The loaded file name is
// kept in the app's default SharedPreferences, so the skin is loaded again after a restart.
package solid.ren.skinlibrary.b;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import solid.ren.skinlibrary.e;

public class b {
    private static final String PREF_SKIN = "skin_file_name";
    private static b instance;

    private Context context;
    private Map<String, Integer> colors = new HashMap<>();

    /** a(): the app's skin manager. */
    public static synchronized b a() {
        if (instance == null) instance = new b();
        return instance;
    }

    /** Keeps the app context and loads the skin file chosen last time; the application calls it first. */
    public void init(Context ctx) {
        context = ctx.getApplicationContext();
        colors = new HashMap<>();
        String name = prefs().getString(PREF_SKIN, null);
        if (name != null && !read(name)) prefs().edit().remove(PREF_SKIN).apply();
    }

    /** a(fileName, listener): loads the skin file of that name from the skin folder and applies it. */
    public void a(String fileName, e listener) {
        listener.a();
        if (read(fileName)) {
            prefs().edit().putString(PREF_SKIN, fileName).apply();
            listener.b();
        } else {
            listener.a("皮肤文件无法读取: " + fileName);
        }
    }

    /** e(): back to the app's own colours and drawables. */
    public void e() {
        colors = new HashMap<>();
        prefs().edit().remove(PREF_SKIN).apply();
    }

    /** a(colorRes): the skin's colour for that colour resource, else the app's own. */
    public int a(int colorRes) {
        Integer color = colors.get(context.getResources().getResourceEntryName(colorRes));
        return color != null ? color : ContextCompat.getColor(context, colorRes);
    }

    /** d(drawableRes): the app's drawable, tinted with the skin's colour when the skin names it. */
    public Drawable d(int drawableRes) {
        Drawable own = ContextCompat.getDrawable(context, drawableRes);
        Integer color = colors.get(context.getResources().getResourceEntryName(drawableRes));
        if (color == null || own == null) return own;
        Drawable tinted = DrawableCompat.wrap(own.mutate());
        DrawableCompat.setTint(tinted, color);
        return tinted;
    }

    private boolean read(String fileName) {
        // The same folder as the app's FileUtils.getSkinDir.
        File cache = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                && context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
        Properties skin = new Properties();
        Map<String, Integer> loaded = new HashMap<>();
        try (Reader reader = new InputStreamReader(new FileInputStream(new File(new File(cache, "skin"), fileName)), "UTF-8")) {
            skin.load(reader);
            for (String name : skin.stringPropertyNames()) {
                loaded.put(name, Color.parseColor(skin.getProperty(name).trim()));
            }
        } catch (Exception ex) {
            return false;
        }
        colors = loaded;
        return true;
    }

    private SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }
}
