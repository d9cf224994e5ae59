/*
 * Binds the fragment_intro layout, exposing its ViewPager2, a WormDotsIndicator, a LinearLayout
 * and three MaterialButtons as fields, plus the root again as parentView. Both inflate overloads
 * hand the inflated root to bind. bind checks six required views in order and throws with the
 * first missing id if one is absent, so any returned instance is complete.
 */
package com.brirelin.esim.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.button.MaterialButton;
import com.brirelin.esim.R;
import com.tbuonomo.viewpagerdotsindicator.WormDotsIndicator;

// Intro ekraninda kullanilan layout icin ViewBinding sinifi.
public final class FragmentIntroBinding implements ViewBinding {

    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final MaterialButton btnPrivacyPolicy;

    @NonNull
    public final WormDotsIndicator dotsIndicator;

    @NonNull
    public final LinearLayout introButtonsLayout;

    @NonNull
    public final ViewPager2 introPager;

    @NonNull
    public final MaterialButton loginBtn;

    /**
     * Not looked up. It is the same object as rootView, so parentView and getRoot always refer to
     * one view.
     */
    @NonNull
    public final ConstraintLayout parentView;

    @NonNull
    public final MaterialButton registerBtn;

    /**
     * Private, so only bind calls it. Three parameters are MaterialButton, so their order must
     * match bind's call exactly or buttons would be silently swapped.
     */
    private FragmentIntroBinding(@NonNull ConstraintLayout rootView,
                                 @NonNull MaterialButton btnPrivacyPolicy,
                                 @NonNull WormDotsIndicator dotsIndicator,
                                 @NonNull LinearLayout introButtonsLayout,
                                 @NonNull ViewPager2 introPager,
                                 @NonNull MaterialButton loginBtn,
                                 @NonNull ConstraintLayout parentView,
                                 @NonNull MaterialButton registerBtn) {
        this.rootView = rootView;
        this.btnPrivacyPolicy = btnPrivacyPolicy;
        this.dotsIndicator = dotsIndicator;
        this.introButtonsLayout = introButtonsLayout;
        this.introPager = introPager;
        this.loginBtn = loginBtn;
        this.parentView = parentView;
        this.registerBtn = registerBtn;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentIntroBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentIntroBinding inflate(@NonNull LayoutInflater inflater,
                                               @Nullable ViewGroup parent,
                                               boolean attachToParent) {
        // attachToRoot is always false so that the returned view is the layout root, while parent
        // only supplies layout params. When attachToParent is true, parent must be non-null, since
        // addView is called on it.
        View root = inflater.inflate(R.layout.fragment_intro, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentIntroBinding bind(@NonNull View rootView) {
        // id always holds the id currently being looked up, so after a failed check it names the
        // missing view. For example, if dots_indicator is absent, the lookups stop there and id
        // equals R.id.dots_indicator at the throw.
        int id = R.id.btnPrivacyPolicy;
        MaterialButton btnPrivacyPolicy =
                ViewBindings.findChildViewById(rootView, id);
        if (btnPrivacyPolicy != null) {
            id = R.id.dots_indicator;
            WormDotsIndicator dotsIndicator =
                    ViewBindings.findChildViewById(rootView, id);
            if (dotsIndicator != null) {
                id = R.id.introButtonsLayout;
                LinearLayout introButtonsLayout =
                        ViewBindings.findChildViewById(rootView, id);
                if (introButtonsLayout != null) {
                    id = R.id.introPager;
                    ViewPager2 introPager =
                            ViewBindings.findChildViewById(rootView, id);
                    if (introPager != null) {
                        id = R.id.loginBtn;
                        MaterialButton loginBtn =
                                ViewBindings.findChildViewById(rootView, id);
                        if (loginBtn != null) {
                            // No lookup is needed here because the root itself is cast, and id is
                            // left unchanged. A root that is not a ConstraintLayout fails here
                            // with ClassCastException, not with the missing-view exception.
                            ConstraintLayout parentView =
                                    (ConstraintLayout) rootView;
                            id = R.id.registerBtn;
                            MaterialButton registerBtn =
                                    ViewBindings.findChildViewById(rootView, id);
                            if (registerBtn != null) {
                                return new FragmentIntroBinding(
                                        (ConstraintLayout) rootView,
                                        btnPrivacyPolicy,
                                        dotsIndicator,
                                        introButtonsLayout,
                                        introPager,
                                        loginBtn,
                                        parentView,
                                        registerBtn);
                            }
                        }
                    }
                }
            }
        }
        // Reached only through a failed null check. getResourceName converts the int id into a
        // readable name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: " + missingId);
    }
}
