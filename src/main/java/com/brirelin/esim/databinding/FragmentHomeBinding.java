/*
 * Holds direct references to the views of the fragment_home layout, so callers can use them as
 * fields instead of looking each one up again. Callers either inflate the layout through one of
 * the two inflate methods, both of which end in bind, or pass an already inflated root to bind
 * directly. bind looks up fifteen required views under the root in a fixed order and checks each
 * for null before moving to the next. It builds an instance only once all fifteen are present. If
 * any lookup fails, it throws a NullPointerException naming the first missing id, so no instance
 * ever has a null field.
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
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.brirelin.esim.R;

/**
 * Home ekranında kullanılan layout için ViewBinding sınıfı.
 */
public final class FragmentHomeBinding implements ViewBinding {

    /**
     * Root of the layout. It is private and reached only through getRoot. bind casts it to
     * ConstraintLayout, so the layout's top-level view must be a ConstraintLayout.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * The public final fields are set once in the constructor. Only bind calls the constructor,
     * and only after every lookup returned a view, so none of these fields is ever null.
     */
    @NonNull
    public final MaterialButton createCallButton;

    @NonNull
    public final LinearLayout emptyInfoLayout;

    @NonNull
    public final LinearLayout errorInfoLayout;

    @NonNull
    public final ConstraintLayout headerLayout;

    @NonNull
    public final ImageView ivFirstReportAmbulance;

    @NonNull
    public final ShapeableImageView ivUser;

    @NonNull
    public final MaterialButton loadMoreButton;

    @NonNull
    public final CircularProgressIndicator loadMoreIndicator;

    @NonNull
    public final Toolbar mainToolbar;

    @NonNull
    public final LinearLayout mainUserLayout;

    /**
     * Bound from R.id.report_list, and the field below from R.id.report_list_SwipeRefreshLayout,
     * so these two field names do not match their layout ids when searching the layout.
     */
    @NonNull
    public final RecyclerView reportList;

    @NonNull
    public final SwipeRefreshLayout reportListSwipeRefreshLayout;

    @NonNull
    public final TextView tvDisplayName;

    @NonNull
    public final TextView tvFirstReport;

    @NonNull
    public final TextView tvWelcome;

    /**
     * Private, so bind is the only path to an instance and every argument has already been
     * null-checked. The order must match the call in bind exactly. Three parameters are
     * LinearLayout, three are TextView and two are MaterialButton, so a swap among them would
     * still compile and wire the wrong view.
     */
    private FragmentHomeBinding(@NonNull ConstraintLayout rootView,
                                @NonNull MaterialButton createCallButton,
                                @NonNull LinearLayout emptyInfoLayout,
                                @NonNull LinearLayout errorInfoLayout,
                                @NonNull ConstraintLayout headerLayout,
                                @NonNull ImageView ivFirstReportAmbulance,
                                @NonNull ShapeableImageView ivUser,
                                @NonNull MaterialButton loadMoreButton,
                                @NonNull CircularProgressIndicator loadMoreIndicator,
                                @NonNull Toolbar mainToolbar,
                                @NonNull LinearLayout mainUserLayout,
                                @NonNull RecyclerView reportList,
                                @NonNull SwipeRefreshLayout reportListSwipeRefreshLayout,
                                @NonNull TextView tvDisplayName,
                                @NonNull TextView tvFirstReport,
                                @NonNull TextView tvWelcome) {
        this.rootView = rootView;
        this.createCallButton = createCallButton;
        this.emptyInfoLayout = emptyInfoLayout;
        this.errorInfoLayout = errorInfoLayout;
        this.headerLayout = headerLayout;
        this.ivFirstReportAmbulance = ivFirstReportAmbulance;
        this.ivUser = ivUser;
        this.loadMoreButton = loadMoreButton;
        this.loadMoreIndicator = loadMoreIndicator;
        this.mainToolbar = mainToolbar;
        this.mainUserLayout = mainUserLayout;
        this.reportList = reportList;
        this.reportListSwipeRefreshLayout = reportListSwipeRefreshLayout;
        this.tvDisplayName = tvDisplayName;
        this.tvFirstReport = tvFirstReport;
        this.tvWelcome = tvWelcome;
    }

    /**
     * Returns the view that bind received. On the inflate path this is the newly inflated layout
     * root, not the parent it may have been added to.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * With no parent, the inflater cannot build layout params for the root from a parent, so its
     * layout_ attributes are dropped and the view stays detached until the caller adds it
     * somewhere.
     */
    @NonNull
    public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
                                              @Nullable ViewGroup parent,
                                              boolean attachToParent) {
        // attachToRoot is always passed as false so the inflater returns the layout's own root
        // rather than the parent. The parent is still passed so the root receives layout params
        // generated by that parent.
        View root = inflater.inflate(R.layout.fragment_home, parent, false);
        // Attaching happens here by hand instead. When attachToParent is true, parent must be
        // non-null, because addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        // Both inflate overloads finish here, so a layout missing any required id fails with the
        // exception thrown in bind.
        return bind(root);
    }

    @NonNull
    public static FragmentHomeBinding bind(@NonNull View rootView) {
        // id is reassigned just before every lookup and left unchanged when a lookup fails. When
        // control falls out of the nested checks, it therefore still holds the id that was not
        // found.
        int id = R.id.createCallButton;
        // findChildViewById returns null when no view under rootView has this id. Its generic
        // result is cast to the local's type on assignment, so a view of a different class with
        // this id fails with ClassCastException instead.
        MaterialButton createCallButton =
                ViewBindings.findChildViewById(rootView, id);
        // Each check nests the next, so lookups stop at the first missing view, and this order
        // decides which id is reported. Example: if createCallButton and emptyInfoLayout exist but
        // errorInfoLayout does not, id equals R.id.errorInfoLayout at the throw, and the remaining
        // twelve lookups never run.
        if (createCallButton != null) {
            id = R.id.emptyInfoLayout;
            LinearLayout emptyInfoLayout =
                    ViewBindings.findChildViewById(rootView, id);
            if (emptyInfoLayout != null) {
                id = R.id.errorInfoLayout;
                LinearLayout errorInfoLayout =
                        ViewBindings.findChildViewById(rootView, id);
                if (errorInfoLayout != null) {
                    id = R.id.headerLayout;
                    ConstraintLayout headerLayout =
                            ViewBindings.findChildViewById(rootView, id);
                    if (headerLayout != null) {
                        id = R.id.ivFirstReportAmbulance;
                        ImageView ivFirstReportAmbulance =
                                ViewBindings.findChildViewById(rootView, id);
                        if (ivFirstReportAmbulance != null) {
                            id = R.id.ivUser;
                            ShapeableImageView ivUser =
                                    ViewBindings.findChildViewById(rootView, id);
                            if (ivUser != null) {
                                id = R.id.loadMoreButton;
                                MaterialButton loadMoreButton =
                                        ViewBindings.findChildViewById(rootView, id);
                                if (loadMoreButton != null) {
                                    id = R.id.loadMoreIndicator;
                                    CircularProgressIndicator loadMoreIndicator =
                                            ViewBindings.findChildViewById(rootView, id);
                                    if (loadMoreIndicator != null) {
                                        id = R.id.mainToolbar;
                                        Toolbar mainToolbar =
                                                ViewBindings.findChildViewById(rootView, id);
                                        if (mainToolbar != null) {
                                            id = R.id.mainUserLayout;
                                            LinearLayout mainUserLayout =
                                                    ViewBindings.findChildViewById(rootView, id);
                                            if (mainUserLayout != null) {
                                                id = R.id.report_list;
                                                RecyclerView reportList =
                                                        ViewBindings.findChildViewById(rootView, id);
                                                if (reportList != null) {
                                                    id = R.id.report_list_SwipeRefreshLayout;
                                                    SwipeRefreshLayout reportListSwipeRefreshLayout =
                                                            ViewBindings.findChildViewById(rootView, id);
                                                    if (reportListSwipeRefreshLayout != null) {
                                                        id = R.id.tvDisplayName;
                                                        TextView tvDisplayName =
                                                                ViewBindings.findChildViewById(rootView, id);
                                                        if (tvDisplayName != null) {
                                                            id = R.id.tvFirstReport;
                                                            TextView tvFirstReport =
                                                                    ViewBindings.findChildViewById(rootView, id);
                                                            if (tvFirstReport != null) {
                                                                id = R.id.tvWelcome;
                                                                TextView tvWelcome =
                                                                        ViewBindings.findChildViewById(rootView, id);
                                                                if (tvWelcome != null) {
                                                                    // Reached only when all fifteen lookups succeeded.
                                                                    // The cast needs the root itself to be a
                                                                    // ConstraintLayout and throws ClassCastException
                                                                    // otherwise.
                                                                    return new FragmentHomeBinding(
                                                                            (ConstraintLayout) rootView,
                                                                            createCallButton,
                                                                            emptyInfoLayout,
                                                                            errorInfoLayout,
                                                                            headerLayout,
                                                                            ivFirstReportAmbulance,
                                                                            ivUser,
                                                                            loadMoreButton,
                                                                            loadMoreIndicator,
                                                                            mainToolbar,
                                                                            mainUserLayout,
                                                                            reportList,
                                                                            reportListSwipeRefreshLayout,
                                                                            tvDisplayName,
                                                                            tvFirstReport,
                                                                            tvWelcome);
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
        }
        // Runs only after some lookup returned null. getResourceName turns the numeric id into its
        // full package:type/entry name so the message is readable.
        String missingId = rootView.getResources().getResourceName(id);
        // Throwing instead of returning null keeps the @NonNull promise on bind.
        throw new NullPointerException("Missing required view with ID: " + missingId);
    }
}
