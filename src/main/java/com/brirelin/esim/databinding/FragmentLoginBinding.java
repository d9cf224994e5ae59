/*
 * Binds the fragment_login layout, giving callers direct fields for its two TextInputLayouts,
 * three MaterialButtons, two ImageViews, three TextViews and four LinearLayouts, plus the root
 * again as parentView. Callers inflate through either inflate overload, both of which finish in
 * bind, or call bind on an existing root. bind looks up fourteen required views one after another
 * and stops at the first absent one, throwing with its resource name. It constructs the binding
 * only when every lookup succeeded. Because the constructor is private, no instance can exist with
 * a null field.
 */
package com.brirelin.esim.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputLayout;
import com.brirelin.esim.R;

/**
 * Login ekranında kullanılan layout için ViewBinding sınıfı.
 */
public final class FragmentLoginBinding implements ViewBinding {

    /**
     * Private; callers reach it through getRoot. bind casts it to ConstraintLayout, so the
     * layout's top-level view must be one.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView appFullName;

    @NonNull
    public final LinearLayout authButtonLayout;

    @NonNull
    public final MaterialButton createNewAccountBtn;

    /**
     * etPassword and etUsername are TextInputLayout containers, not text fields. Their text is
     * read through getEditText(), which returns null if no EditText is nested in the layout.
     */
    @NonNull
    public final TextInputLayout etPassword;

    @NonNull
    public final TextInputLayout etUsername;

    @NonNull
    public final LinearLayout formLayout;

    @NonNull
    public final ImageView ivCorporateLogo;

    @NonNull
    public final ImageView ivLogo;

    @NonNull
    public final MaterialButton loginActionBtn;

    /**
     * Not looked up by id. bind sets it to the same object as rootView.
     */
    @NonNull
    public final ConstraintLayout parentView;

    @NonNull
    public final MaterialButton resetPasswordBtn;

    @NonNull
    public final LinearLayout screenBottom;

    @NonNull
    public final LinearLayout screenHeader;

    @NonNull
    public final TextView screenTitle;

    @NonNull
    public final TextView tvCopyright;

    /**
     * Private, so only bind creates instances, after checking every argument. Parameter order must
     * match bind's call: with four LinearLayouts, three MaterialButtons, three TextViews and two
     * each of TextInputLayout and ImageView, a swap such as etPassword with etUsername would still
     * compile.
     */
    private FragmentLoginBinding(@NonNull ConstraintLayout rootView,
                                 @NonNull TextView appFullName,
                                 @NonNull LinearLayout authButtonLayout,
                                 @NonNull MaterialButton createNewAccountBtn,
                                 @NonNull TextInputLayout etPassword,
                                 @NonNull TextInputLayout etUsername,
                                 @NonNull LinearLayout formLayout,
                                 @NonNull ImageView ivCorporateLogo,
                                 @NonNull ImageView ivLogo,
                                 @NonNull MaterialButton loginActionBtn,
                                 @NonNull ConstraintLayout parentView,
                                 @NonNull MaterialButton resetPasswordBtn,
                                 @NonNull LinearLayout screenBottom,
                                 @NonNull LinearLayout screenHeader,
                                 @NonNull TextView screenTitle,
                                 @NonNull TextView tvCopyright) {
        this.rootView = rootView;
        this.appFullName = appFullName;
        this.authButtonLayout = authButtonLayout;
        this.createNewAccountBtn = createNewAccountBtn;
        this.etPassword = etPassword;
        this.etUsername = etUsername;
        this.formLayout = formLayout;
        this.ivCorporateLogo = ivCorporateLogo;
        this.ivLogo = ivLogo;
        this.loginActionBtn = loginActionBtn;
        this.parentView = parentView;
        this.resetPasswordBtn = resetPasswordBtn;
        this.screenBottom = screenBottom;
        this.screenHeader = screenHeader;
        this.screenTitle = screenTitle;
        this.tvCopyright = tvCopyright;
    }

    /**
     * Returns the view given to bind. After inflate, this is the inflated layout root, not the
     * parent.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * With a null parent, the root's layout_ attributes get no parent to produce params from, and
     * the view stays detached until the caller adds it.
     */
    @NonNull
    public static FragmentLoginBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentLoginBinding inflate(@NonNull LayoutInflater inflater,
                                               @Nullable ViewGroup parent,
                                               boolean attachToParent) {
        // attachToRoot is always false so the inflater returns the layout root rather than the
        // parent. The parent, if given, still shapes the root's layout params.
        View root = inflater.inflate(R.layout.fragment_login, parent, false);
        // Attaching is done by hand instead. With attachToParent true, parent must be non-null
        // because addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentLoginBinding bind(@NonNull View rootView) {
        // id is updated before each lookup and kept on failure, so the throw names the first
        // missing view. Example: if every view up to etUsername is found but formLayout is not, id
        // is R.id.formLayout at the throw, and the message names formLayout even if later views
        // are missing too.
        int id = R.id.appFullName;
        // findChildViewById returns null when nothing under rootView has this id. Its result is
        // cast to the local's type on assignment, so a view of another class with this id fails
        // with ClassCastException.
        TextView appFullName = ViewBindings.findChildViewById(rootView, id);
        if (appFullName != null) {
            id = R.id.authButtonLayout;
            LinearLayout authButtonLayout = ViewBindings.findChildViewById(rootView, id);
            if (authButtonLayout != null) {
                id = R.id.createNewAccountBtn;
                MaterialButton createNewAccountBtn = ViewBindings.findChildViewById(rootView, id);
                if (createNewAccountBtn != null) {
                    id = R.id.etPassword;
                    TextInputLayout etPassword = ViewBindings.findChildViewById(rootView, id);
                    if (etPassword != null) {
                        id = R.id.etUsername;
                        TextInputLayout etUsername = ViewBindings.findChildViewById(rootView, id);
                        if (etUsername != null) {
                            id = R.id.formLayout;
                            LinearLayout formLayout = ViewBindings.findChildViewById(rootView, id);
                            if (formLayout != null) {
                                id = R.id.ivCorporateLogo;
                                ImageView ivCorporateLogo = ViewBindings.findChildViewById(rootView, id);
                                if (ivCorporateLogo != null) {
                                    id = R.id.ivLogo;
                                    ImageView ivLogo = ViewBindings.findChildViewById(rootView, id);
                                    if (ivLogo != null) {
                                        id = R.id.loginActionBtn;
                                        MaterialButton loginActionBtn =
                                                ViewBindings.findChildViewById(rootView, id);
                                        if (loginActionBtn != null) {
                                            // The root is cast rather than looked up, and id is
                                            // not changed. If the root is not a ConstraintLayout,
                                            // this throws ClassCastException after nine lookups
                                            // have already succeeded.
                                            ConstraintLayout parentView =
                                                    (ConstraintLayout) rootView;
                                            id = R.id.resetPasswordBtn;
                                            MaterialButton resetPasswordBtn =
                                                    ViewBindings.findChildViewById(rootView, id);
                                            if (resetPasswordBtn != null) {
                                                id = R.id.screenBottom;
                                                LinearLayout screenBottom =
                                                        ViewBindings.findChildViewById(rootView, id);
                                                if (screenBottom != null) {
                                                    id = R.id.screenHeader;
                                                    LinearLayout screenHeader =
                                                            ViewBindings.findChildViewById(rootView, id);
                                                    if (screenHeader != null) {
                                                        id = R.id.screenTitle;
                                                        TextView screenTitle =
                                                                ViewBindings.findChildViewById(rootView, id);
                                                        if (screenTitle != null) {
                                                            id = R.id.tvCopyright;
                                                            TextView tvCopyright =
                                                                    ViewBindings.findChildViewById(rootView, id);
                                                            if (tvCopyright != null) {
                                                                // Reached only after all fourteen lookups returned a
                                                                // view; the root is cast again for the private
                                                                // rootView field.
                                                                return new FragmentLoginBinding(
                                                                        (ConstraintLayout) rootView,
                                                                        appFullName,
                                                                        authButtonLayout,
                                                                        createNewAccountBtn,
                                                                        etPassword,
                                                                        etUsername,
                                                                        formLayout,
                                                                        ivCorporateLogo,
                                                                        ivLogo,
                                                                        loginActionBtn,
                                                                        parentView,
                                                                        resetPasswordBtn,
                                                                        screenBottom,
                                                                        screenHeader,
                                                                        screenTitle,
                                                                        tvCopyright);
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Runs only after a failed lookup. getResourceName turns the int id into a readable
        // resource name for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: " + missingId);
    }
}
