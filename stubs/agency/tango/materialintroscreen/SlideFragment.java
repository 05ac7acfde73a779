/*
 * Part of a small working replacement for the material-intro-screen library, which no registry
 * serves: one slide, its image, title and description on its background colour.
 */
package agency.tango.materialintroscreen;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SlideFragment extends Fragment {
    private static final String BACKGROUND_COLOR = "background_color";
    private static final String BUTTONS_COLOR = "buttons_color";
    private static final String IMAGE = "image";
    private static final String TITLE = "title";
    private static final String DESCRIPTION = "description";

    static SlideFragment createInstance(SlideFragmentBuilder builder) {
        Bundle args = new Bundle();
        args.putInt(BACKGROUND_COLOR, builder.backgroundColor);
        args.putInt(BUTTONS_COLOR, builder.buttonsColor);
        args.putInt(IMAGE, builder.image);
        args.putString(TITLE, builder.title);
        args.putString(DESCRIPTION, builder.description);
        SlideFragment slide = new SlideFragment();
        slide.setArguments(args);
        return slide;
    }

    public int buttonsColor() {
        return getArguments().getInt(BUTTONS_COLOR);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        Bundle args = getArguments();
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        int padding = (int) (24 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        // Each slide paints its own background from the colour resource passed in; in the library,
        // the intro activity colours the background itself and blends it between the colours of
        // neighbouring slides as they scroll.
        layout.setBackgroundColor(ContextCompat.getColor(context, args.getInt(BACKGROUND_COLOR)));
        ImageView image = new ImageView(context);
        image.setImageResource(args.getInt(IMAGE));
        layout.addView(image);
        addText(layout, args.getString(TITLE), 20);
        addText(layout, args.getString(DESCRIPTION), 16);
        return layout;
    }

    private static void addText(LinearLayout layout, String text, float size) {
        TextView view = new TextView(layout.getContext());
        view.setText(text);
        view.setTextSize(size);
        view.setTextColor(Color.WHITE);
        view.setGravity(Gravity.CENTER);
        view.setPadding(0, 16, 0, 16);
        layout.addView(view);
    }
}
