/*
 * Supplies the wallpaper grid. getView builds or reuses one image tile per built-in wallpaper and
 * colours its padding as a border when its number equals the stored "wall". A tap stores that
 * number and redraws every tile, so the border moves to the new choice.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.Lanvitra.EmojiLockScreen.R;

/**
 * The built-in wallpapers, one tile each. The chosen one's number is stored under "wall" (0 is the
 * custom one from the gallery) and its tile is marked with a border. A tap on a tile chooses it.
 */
public class WallpaperAdapter extends BaseAdapter {

    /**
     * Wallpaper number N is WALLPAPERS[N - 1].
     */
    public static final int[] WALLPAPERS = {R.drawable.wall1, R.drawable.wall2, R.drawable.wall3, R.drawable.wall4};

    public Context context;
    public SharedPreferences prefs;

    public WallpaperAdapter(Context context) {
        this.context = context;
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
    }

    @Override
    public int getCount() {
        return WALLPAPERS.length;
    }

    @Override
    public Object getItem(int position) {
        return WALLPAPERS[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView tile = (ImageView) convertView;
        // Only a new tile gets its size, crop and padding; a recycled tile keeps those and gets
        // just the picture, border and listener below.
        if (tile == null) {
            tile = new ImageView(context);
            int height = (int) (160 * context.getResources().getDisplayMetrics().density);
            tile.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
            tile.setScaleType(ImageView.ScaleType.CENTER_CROP);
            tile.setCropToPadding(true);
            // Example: at density 1.0 the tile is 160 px high with 8 px of padding on each side.
            // cropToPadding keeps the image out of that padding, so the background colour shows
            // there as the border.
            tile.setPadding(height / 20, height / 20, height / 20, height / 20);
        }
        final int number = position + 1;
        tile.setImageResource(WALLPAPERS[position]);
        // With nothing stored, tile 1 is marked; a stored 0 (the gallery picture) marks no tile.
        tile.setBackgroundColor(prefs.getInt("wall", 1) == number ? context.getColor(R.color.wall_mark) : Color.TRANSPARENT);
        // Set again on every call because a recycled tile may have belonged to another position;
        // number is captured fresh each time.
        tile.setOnClickListener(v -> {
            prefs.edit().putInt("wall", number).apply();
            notifyDataSetChanged();
        });
        return tile;
    }
}
