/*
 * Keeps one cached copy of the server data on the device, plus a few user settings. Each table
 * holds at most one row: the Gson JSON text of a whole response object. Saving deletes the old
 * rows first, and each reader takes the first row or returns null when there is none. Saved place
 * data is also posted as sticky EventBus events. SharedPreferences hold the refresh time, an
 * enable flag and the user's name and phone, and instance returns null until init has run.
 */
package com.dorvidex.taxitracker.db;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.gson.Gson;
import com.dorvidex.taxitracker.domain.APIResponse;
import com.dorvidex.taxitracker.domain.AreaResponse;
import com.dorvidex.taxitracker.domain.CategoryResponse;
import com.dorvidex.taxitracker.domain.LocalePlaceResponse;
import com.dorvidex.taxitracker.domain.ResponsePlace;

import de.greenrobot.event.EventBus;

public class LocalDatabase extends SQLiteOpenHelper {
    private static final int DB_VERSION = 5;
    private static final String DB_NAME = "taxi_tracker_db_name";

    /**
     * Set once by init and shared by all callers; later init calls leave it unchanged.
     */
    private static LocalDatabase instance;
    private SQLiteDatabase db;
    private SharedPreferences preferences;
    public static LocalDatabase instance(){
        return instance;
    }

    public static void init(Context context){
        if(instance == null){
            instance = new LocalDatabase(context);
        }
    }

    public void saveLastTime(){
        // Stores the current wall-clock time in milliseconds, which shoulldRequestPlace measures
        // against.
        preferences.edit().putLong("last_time", System.currentTimeMillis()).commit();
    }

    public void resetSaveLastTime(){
        preferences.edit().remove("last_time").commit();
    }

    public long getSaveAreaLastTime(){
        return preferences.getLong("last_time", 0);
    }

    private LocalDatabase(Context context) {
        super(context, DB_NAME, null, DB_VERSION);

        preferences = context.getSharedPreferences("taxi_pref", Context.MODE_PRIVATE);

        // Opening the database runs onCreate or onUpgrade when needed. The CREATE statements after
        // it rebuild any tables that emptyData dropped, the next time this object is built.
        db = getWritableDatabase();
        db.execSQL("CREATE TABLE IF NOT EXISTS table_client ( data TEXT );");
        db.execSQL("CREATE TABLE IF NOT EXISTS table_place_response ( data TEXT );");
        db.execSQL("CREATE TABLE IF NOT EXISTS table_category_response ( data TEXT);");
        db.execSQL("CREATE TABLE IF NOT EXISTS table_area_response ( data TEXT);");
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS table_client ( data TEXT );");
        db.execSQL("CREATE TABLE IF NOT EXISTS table_place_response ( data TEXT );");
        db.execSQL("CREATE TABLE IF NOT EXISTS table_category_response ( data TEXT);");
        db.execSQL("CREATE TABLE IF NOT EXISTS table_area_response ( data TEXT);");
    }

    public APIResponse getResponse() {
        Cursor cursor = db.query("table_client", null, null, null, null, null, null, null);
        APIResponse response = null;
        // Only the first row is read; null is returned when the table has no row.
        if (cursor.moveToNext()) {
            String data = cursor.getString(cursor.getColumnIndex("data"));
            response = new Gson().fromJson(data, APIResponse.class);
        }
        cursor.close();

        return response;
    }

    public synchronized void saveResponses(APIResponse apiResponse) {
        Gson gson = new Gson();
        String userData = gson.toJson(apiResponse);

        // Deleting before inserting keeps the table at one row, which getResponse relies on.
        db.delete("table_client", null, null);

        ContentValues values = new ContentValues();
        values.put("data", userData);
        db.insert("table_client", null, values);
    }

    public synchronized void saveResponses(ResponsePlace apiResponse){
        saveResponses(apiResponse, true);
    }

    public synchronized void saveResponses(ResponsePlace apiResponse, boolean saveLastTime) {
        // A null or invalid response leaves the stored data and the timestamp untouched.
        if(apiResponse == null || apiResponse.isNotValid()) return;

        db.delete("table_place_response", null, null);
        db.delete("table_area_response", null, null);
        db.delete("table_category_response", null, null);

        AreaResponse areaResponse = new AreaResponse();
        CategoryResponse categoryResponse = new CategoryResponse();

        // Attaches each place to its category and area, filling both response objects before
        // anything is posted or saved.
        DbUtils.update(apiResponse, categoryResponse, areaResponse);

        // Sticky posts keep the latest objects for subscribers that register later. They go out
        // before the rows are written, so a subscriber can see new data before it is stored.
        EventBus.getDefault().postSticky(apiResponse);
        EventBus.getDefault().postSticky(categoryResponse);

        LocalePlaceResponse localePlaceResponse = new LocalePlaceResponse(apiResponse.getLocalePlaces());
        EventBus.getDefault().postSticky(localePlaceResponse);

        savePlaceResponse(localePlaceResponse, db);
        saveAreaReponse(areaResponse, db);
        saveCategoryReponse(categoryResponse, db);

        // Passing false stores the data without moving the refresh time, so shoulldRequestPlace
        // keeps its current answer.
        if(saveLastTime)
        saveLastTime();
    }

    public synchronized void emptyData() {
        deleteDB(db);
        // Drops all four tables and clears the enable flag; isEnabled returns true until this has
        // run, since true is its default.
        preferences.edit().putBoolean("enable", false).commit();
    }
    public synchronized boolean isEnabled(){
        return preferences.getBoolean("enable", true);
    }

    private void deleteDB(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS table_client");

        db.execSQL("DROP TABLE IF EXISTS table_place_response");
        db.execSQL("DROP TABLE IF EXISTS table_area_response");
        db.execSQL("DROP TABLE IF EXISTS table_category_response");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any change of schema version throws away all cached data and rebuilds empty tables.
        deleteDB(db);
        onCreate(db);
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        deleteDB(db);
        onCreate(db);
    }

    public synchronized CategoryResponse getCategoryReponse() {
        Cursor cursor = db.query("table_category_response", null, null, null, null, null, null, null);
        CategoryResponse response = null;
        if (cursor.moveToNext()) {
            String data = cursor.getString(cursor.getColumnIndex("data"));
            response = new Gson().fromJson(data, CategoryResponse.class);
        }
        cursor.close();
        return response;
    }

    public synchronized LocalePlaceResponse getLocalePlaceResponse() {
        Cursor cursor = db.query("table_place_response", null, null, null, null, null, null, null);
        LocalePlaceResponse response = null;
        if (cursor.moveToNext()) {
            String data = cursor.getString(cursor.getColumnIndex("data"));
            response = new Gson().fromJson(data, LocalePlaceResponse.class);
        }
        cursor.close();
        return response;
    }

    public synchronized AreaResponse getAreaReponse() {
        Cursor cursor = db.query("table_area_response", null, null, null, null, null, null, null);
        AreaResponse response = null;
        if (cursor.moveToNext()) {
            String data = cursor.getString(cursor.getColumnIndex("data"));
            response = new Gson().fromJson(data, AreaResponse.class);
        }
        cursor.close();
        return response;
    }

    private void saveAreaReponse(AreaResponse areaResponse, SQLiteDatabase db){
        Gson gson = new Gson();
        String userData = gson.toJson(areaResponse);
        ContentValues values = new ContentValues();
        values.put("data", userData);
        db.insert("table_area_response", null, values);
    }

    private void saveCategoryReponse(CategoryResponse categoryResponse, SQLiteDatabase db){
        Gson gson = new Gson();
        String userData = gson.toJson(categoryResponse);
        ContentValues values = new ContentValues();
        values.put("data", userData);
        db.insert("table_category_response", null, values);
    }

    private void savePlaceResponse(LocalePlaceResponse localePlaceResponse, SQLiteDatabase db){
        Gson gson = new Gson();
        String userData = gson.toJson(localePlaceResponse);
        ContentValues values = new ContentValues();
        values.put("data", userData);
        db.insert("table_place_response", null, values);
    }

    public boolean shoulldRequestPlace(){

        // Returns true once more than 86,400,000 ms (24 hours) have passed since saveLastTime.
        // With no stored time the default of 0 makes it true at once, and abs also makes it true
        // if the clock has moved back by more than a day.
        return Math.abs(System.currentTimeMillis() - getSaveAreaLastTime()) > 1000 * 60 * 60 * 24;
    }

    public String phone(){
        return preferences.getString("phone", "");
    }

    public String name(){ return preferences.getString("name", ""); }

    public String lastname() { return preferences.getString("lastname", ""); }

    public void savePhone(String phone){
        // Uses commit, which writes the preference synchronously before returning.
        preferences.edit().putString("phone", phone).commit();
    }

    public void saveLastname(String lastname){ preferences.edit().putString("lastname", lastname).commit(); }

    public void saveName(String name){ preferences.edit().putString("name", name).commit(); }

    public String getUserParam(){
        String name = name();
        // Empty fields become not_set, so a saved name with no last name gives the name followed
        // by ",not_set", and with nothing saved the result is "not_set,not_set".
        if(name == null || name.isEmpty()) name = "not_set";
        String lastname = lastname();
        if(lastname == null || lastname.isEmpty()) lastname = "not_set";

        return name + "," + lastname;
    }

}
