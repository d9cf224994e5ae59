/*
 * Wraps a holder, Report, that gathers one report's address, coordinates, battery level, image,
 * note and type for later reading.
 */
package com.brirelin.mcc.model;

import java.io.File;

public final class Requests {
    /**
     * Singleton: the private constructor leaves INSTANCE, made when the class loads, as the only
     * object.
     */
    public static final class Report {
        private Report() {
        }

        public final String getAddress() {
            return address;
        }

        /**
         * Boxed types let each value be null, which is what a getter returns before its matching
         * setter has been called.
         */
        public final Integer getBatteryLevel() {
            return batteryLevel;
        }

        public final File getImage() {
            return image;
        }

        public final String getInfoNote() {
            return infoNote;
        }

        public final Float getLat() {
            return lat;
        }

        public final Float getLng() {
            return lng;
        }

        public final String getReportType() {
            return reportType;
        }

        /**
         * Setters write static fields, so a value set through INSTANCE stays visible to every
         * later reader until a setter overwrites it.
         */
        public final void setAddress(String address) {
            Report.address = address;
        }

        public final void setBatteryLevel(Integer batteryLevel) {
            Report.batteryLevel = batteryLevel;
        }

        public final void setImage(File image) {
            Report.image = image;
        }

        public final void setInfoNote(String infoNote) {
            Report.infoNote = infoNote;
        }

        public final void setLat(Float lat) {
            Report.lat = lat;
        }

        public final void setLng(Float lng) {
            Report.lng = lng;
        }

        public final void setReportType(String reportType) {
            Report.reportType = reportType;
        }

        public static final Report INSTANCE;
        /**
         * Static, not per-instance: this is the shared state behind INSTANCE.
         */
        private static String address;
        private static Integer batteryLevel;
        private static File image;
        private static String infoNote;
        private static Float lat;
        private static Float lng;
        private static String reportType;

        static {
            INSTANCE = new Report();
        }
    }
}
