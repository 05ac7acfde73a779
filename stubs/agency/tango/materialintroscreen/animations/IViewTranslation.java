/*
 * Part of a small working replacement for the material-intro-screen library, which no registry
 * serves: how a view follows the scroll fraction of the slides.
 */
package agency.tango.materialintroscreen.animations;

import android.view.View;

public interface IViewTranslation {
    void translate(View view, float percentage);
}
