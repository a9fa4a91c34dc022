package com.soldetix.grand.model;

import java.util.ArrayList;

/**
 * Route record; coordinates, distance, duration and costs are all stored as set, and none is
 * computed from another here.
 */
public class Route extends Base {

    private String origin;
    private String destination;

    /**
     * lat1/lng1 and lat2/lng2 are two coordinate pairs; changing them leaves distance unchanged.
     */
    private double lat1;
    private double lng1;
    private double lat2;
    private double lng2;
    private double distance;

    private String mode;

    private double duration;

    /**
     * Declared as ArrayList, so setStops takes only an ArrayList; a List from Arrays.asList must
     * be copied into one first.
     */
    private ArrayList<Route> stops;
    /**
     * Departure and arrival times are plain strings; nothing here parses them or checks their
     * order.
     */
    private String departureTime;
    private String carrier;
    private String vehicleId;
    /**
     * stopCount is independent of stops; a list of three stops leaves it at 0 until
     * setStopCount(3).
     */
    private int stopCount;
    private int legCount;
    /**
     * cost, fuelCost and tolls are separate; no total is kept.
     */
    private double cost;

    public String getDestination() {
        return destination;
    }

    private String arrivalTime;
    private double fuelCost;
    private double speed;
    private double altitude;
    private double bearing;

    public void setLat1(double lat1) {
        this.lat1 = lat1;
    }

    public void setStopCount(int stopCount) {
        this.stopCount = stopCount;
    }

    public void setDestination(String destination) {
        this.destination = destination;
    }

    public void setStops(ArrayList<Route> stops) {
        this.stops = stops;
    }

    public String getOrigin() {
        return origin;
    }

    public void setLng2(double lng2) {
        this.lng2 = lng2;
    }

    public void setLegCount(int legCount) {
        this.legCount = legCount;
    }

    private double tolls;

    public void setOrigin(String origin) {
        this.origin = origin;
    }

    public double getLat2() {
        return lat2;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public void setCarrier(String carrier) {
        this.carrier = carrier;
    }

    public double getLng1() {
        return lng1;
    }

    public void setDuration(double duration) {
        this.duration = duration;
    }

    private String notes;

    public void setMode(String mode) {
        this.mode = mode;
    }

    public double getLat1() {
        return lat1;
    }

    public void setCost(double cost) {
        this.cost = cost;
    }

    public void setDepartureTime(String departureTime) {
        this.departureTime = departureTime;
    }

    public ArrayList<Route> getStops() {
        return stops;
    }

    public void setFuelCost(double fuelCost) {
        this.fuelCost = fuelCost;
    }

    public void setArrivalTime(String arrivalTime) {
        this.arrivalTime = arrivalTime;
    }

    public double getLng2() {
        return lng2;
    }

    public void setTolls(double tolls) {
        this.tolls = tolls;
    }

    public void setVehicleId(String vehicleId) {
        this.vehicleId = vehicleId;
    }

    public double getDistance() {
        return distance;
    }

    public void setSpeed(double speed) {
        this.speed = speed;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public int getStopCount() {
        return stopCount;
    }

    public void setAltitude(double altitude) {
        this.altitude = altitude;
    }

    public int getLegCount() {
        return legCount;
    }

    public void setBearing(double bearing) {
        this.bearing = bearing;
    }

    public double getDuration() {
        return duration;
    }

    public String getDepartureTime() {
        return departureTime;
    }

    public double getFuelCost() {
        return fuelCost;
    }

    public String getVehicleId() {
        return vehicleId;
    }

    public double getSpeed() {
        return speed;
    }

    public double getAltitude() {
        return altitude;
    }

    public double getBearing() {
        return bearing;
    }
}
