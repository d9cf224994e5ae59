/*
 * Builds the action from the report type list to report create. The factory takes no arguments.
 * The chosen type is added afterwards through the chainable setReportType. getArguments then
 * writes it into a Bundle as Parcelable or Serializable, depending on what the ReportType class
 * implements.
 */
package com.brirelin.esim.ui.screens.report;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.navigation.NavDirections;

import com.brirelin.esim.R;
import com.brirelin.mcc.model.report.ReportType;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Actions that leave the report type list: on to report create with the chosen type.
 */
public class ReportTypesFragmentDirections {
    private ReportTypesFragmentDirections() {
    }

    public static ReportCreateTransactionAction reportCreateTransactionAction() {
        return new ReportCreateTransactionAction();
    }

    /**
     * Navigation to report create. "reportType" is optional and is sent as null when unset.
     */
    public static class ReportCreateTransactionAction implements NavDirections {
        private final HashMap arguments = new HashMap();

        private ReportCreateTransactionAction() {
        }

        /**
         * Returns this so the call chains off the factory. Passing null still stores the key, and
         * getArguments then writes it through putParcelable.
         */
        public ReportCreateTransactionAction setReportType(ReportType reportType) {
            this.arguments.put("reportType", reportType);
            return this;
        }

        public int getActionId() {
            return R.id.reportCreateTransactionAction;
        }

        public Bundle getArguments() {
            Bundle bundle = new Bundle();
            if (this.arguments.containsKey("reportType")) {
                ReportType reportType = (ReportType) this.arguments.get("reportType");
                // The branch depends on the ReportType class, so every non-null value takes the
                // same one.
                if (Parcelable.class.isAssignableFrom(ReportType.class) || reportType == null) {
                    bundle.putParcelable("reportType", (Parcelable) Parcelable.class.cast(reportType));
                } else if (Serializable.class.isAssignableFrom(ReportType.class)) {
                    bundle.putSerializable("reportType", (Serializable) Serializable.class.cast(reportType));
                } else {
                    throw new UnsupportedOperationException(ReportType.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
                }
            } else {
                // Without setReportType the key is still written, holding null, so the Bundle has
                // it either way.
                bundle.putSerializable("reportType", null);
            }
            return bundle;
        }
    }
}
