/*
 * Creates and migrates the SQLite schema behind DbHelper: seven tables for note collections,
 * review plans, reviews, notes, wikis, wiki cache logs and question records. onCreate builds the
 * current schema in one pass. onUpgrade brings an older file forward in two steps: column ALTERs
 * chosen by version thresholds, then a switch on the old version that adds the later tables or the
 * is_stored column.
 */
package com.belvera.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.belvera.utils.DebugTraceTool;

/**
 * DbHelper.open builds this with version 13; SQLiteOpenHelper calls onCreate for a new file and
 * onUpgrade when the stored version is lower.
 */
class DbHelper$DatabaseHelper extends SQLiteOpenHelper
{
    final DbHelper owner;

    public DbHelper$DatabaseHelper(DbHelper owner, Context context, String name, SQLiteDatabase.CursorFactory factory, int version)
    {
        super(context, name, factory, version);
        this.owner = owner;
    }

    @Override
    public void onCreate(SQLiteDatabase database)
    {
        Log.d("DbHelper", "Creating Tables");
        // A fresh install gets the final schema at once, so note already has wiki_id,
        // note_assemble has open_set_id and question_record has is_stored; onUpgrade's ALTERs must
        // not run on such a file.
        database.execSQL("create table note_assemble (row_id integer  not null, user_id text , open_set_id text , title text , create_time long , upload_flag int DEFAULT 0,modify_time long, course_id int);");
        database.execSQL("create table review_plan (review_plan_id integer primary key AUTOINCREMENT, reviewed_plan_count integer, user_id text , all_count integer, reviewed_count integer , plan_day text);");
        database.execSQL("create table review (review_id integer  , note_id text not null, modify_time integer, review_flag integer);");
        database.execSQL("create table note (row_id integer not null, note_id text , image_url text , img_local_url text DEFAULT    NULL ,assemble_id text DEFAULT  1, title text , content text , wiki_id int , create_time long , start_review_date_in_plan  text , user_id text , modify_time long , allow_review integer , mastered_time text ,un_mastered_times integer DEFAULT 0, mastered_times integer DEFAULT 0 ,review_times integer, upload_flag integer);");
        database.execSQL("create table wiki (wiki_id integer not null, title text , content text ,img text DEFAULT NULL ,tag_id integer);");
        database.execSQL("create table wiki_cache_log (tag_id integer not null, child_tag text, modify_time long not null );");
        database.execSQL("create table question_record ( question_id integer PRIMARY KEY , user_id  integer , question_content text , option_a  text , option_b  text , option_c  text , option_d  text , correct_option text , selected_option text , is_right boolean , question_analysis text , date timestamp , is_show integer , subject_id integer , relate_wiki text , is_stored integer )");
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion)
    {
        // Each threshold runs for every older version below it, so upgrading from 9 applies both
        // ALTERs before the switch.
        if (oldVersion < 10)
        {
            database.execSQL("ALTER TABLE note ADD COLUMN wiki_id int DEFAULT 0 ");
        }
        if (oldVersion < 11)
        {
            database.execSQL("ALTER TABLE note_assemble ADD COLUMN open_set_id varchar(50) ");
            // add 添加一个列
        }
        // Versions below 12 create the wiki, cache-log and question tables, with is_stored already
        // included, so they skip the version-12 ALTER.
        switch (oldVersion)
        {
            // default joins 9 to 11, so any other old version, such as 8, also creates the three
            // tables; going from 10 to 13 runs the open_set_id ALTER and then these CREATEs.
            default:
            case 9:
            case 10:
            case 11:
                DebugTraceTool.trace(this, "old dataBase version " + oldVersion + ", add table wiki and table wiki_cache_log");
                database.execSQL("create table wiki (wiki_id integer not null, title text , content text ,img text DEFAULT NULL ,tag_id integer);");
                database.execSQL("create table wiki_cache_log (tag_id integer not null, child_tag text, modify_time long not null );");
                database.execSQL("create table question_record ( question_id integer PRIMARY KEY , user_id  integer , question_content text , option_a  text , option_b  text , option_c  text , option_d  text , correct_option text , selected_option text , is_right boolean , question_analysis text , date timestamp , is_show integer , subject_id integer , relate_wiki text , is_stored integer )");
                break;
            case 12:
                // Only a 12 to 13 upgrade adds the column; from 12 to any later version nothing
                // runs here.
                if (newVersion == 13)
                {
                    DebugTraceTool.trace(this, "old dataBase version " + oldVersion + ", add table is_stored to recored table");
                    database.execSQL("ALTER TABLE question_record ADD COLUMN is_stored int DEFAULT 0 ");
                }
                break;
        }
    }
}
