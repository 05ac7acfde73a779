/*
 * Part of a small working replacement for the material-intro-screen library, which no registry
 * serves: hands the scroll fraction of the slides to the translation set for one view.
 */
package agency.tango.materialintroscreen.animations;

import android.view.View;

public class ViewTranslationWrapper {
    private final View mView;
    private IViewTranslation mEnterTranslation;

    public ViewTranslationWrapper(View view) {
        mView = view;
    }

    public ViewTranslationWrapper setEnterTranslation(IViewTranslation enterTranslation) {
        mEnterTranslation = enterTranslation;
        return this;
    }

    public void enterTranslate(float percentage) {
        if (mEnterTranslation != null) {
            mEnterTranslation.translate(mView, percentage);
        }
    }
}
