/*
 * Creates and upgrades the app's SQLite database by running numbered SQL scripts stored as raw
 * resources. A new database is treated as an upgrade from version 0, so scripts 1 to the current
 * version run in order. An upgrade runs only the scripts after the old version. Each script is
 * split into statements at lines ending with a semicolon, and the statements are executed one by
 * one. Foreign keys are switched on in onConfigure, which SQLiteOpenHelper calls before onCreate
 * or onUpgrade.
 */
package arl.terminal.marinelogger.infrastructure;

import android.content.Context;
import android.content.res.Resources;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DatabaseHelper extends SQLiteOpenHelper {

    private static final Logger logger = LoggerFactory.getLogger(DatabaseHelper.class);

    public static final String DATABASE_NAME = "MarineLogger.db";
    /**
     * Raising this number makes onUpgrade look for a raw resource named dbmigration_N for each new
     * version N.
     */
    public static final int DATABASE_VERSION = 49;

    private final String dbParameterForeignKey = "ON";

    /**
     * Kept so onUpgrade can find migration scripts by name in the app's resources.
     */
    private Context context;                                        // App's context

    /**
     * Implements SQLiteOpenHelper.
     */
    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);

        logger.info("DatabaseHelper constructor");
        this.context = context;
    }

    @Override
    public void onConfigure(SQLiteDatabase db) {
        logger.info("DatabaseHelper onConfigure");
        super.onConfigure(db); //call super method
        // Set foreign key constraints ON.
        db.execSQL(String.format(Locale.ROOT, "PRAGMA foreign_keys=%s;", dbParameterForeignKey));
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Example: a fresh install at version 49 runs dbmigration_1 through dbmigration_49 in
        // sequence.
        onUpgrade(db, 0, DATABASE_VERSION);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        logger.debug(String.format("Current version %d, new version %d", oldVersion, newVersion));

        // Example: going from 47 to 49 runs dbmigration_48 and then dbmigration_49; a missing
        // script is logged and skipped, and the loop continues.
        for(int version = oldVersion + 1; version <= newVersion; version++) {

            final String scriptFileName = String.format(Locale.ROOT, "dbmigration_%d", version);
            // getIdentifier returns 0 when no resource with that name exists.
            int resourceID = context.getResources().getIdentifier(scriptFileName, "raw", context.getPackageName());

            if (resourceID != 0) {
                List<String> sqlScriptList = readSQLScriptsFromResource(context, resourceID);
                logger.info(String.format("Execute migration script %s", scriptFileName));
                executeSQLScripts(db, sqlScriptList);
            } else {
                logger.error(String.format("Migration script %s not found!", scriptFileName));
            }
        }
    }

    /**
     * A statement ends only at a line whose last character is a semicolon, so a semicolon in the
     * middle of a line does not split it, and any text after the last such line is not returned.
     */
    private List<String> readSQLScriptsFromResource(Context context, Integer scriptFileResId) {
        List<String> commands = new ArrayList<>();
        InputStream inputStream = null;
        BufferedReader buffReader = null;

        Resources resources = context.getResources();

        try {
            inputStream = resources.openRawResource(scriptFileResId);
            buffReader = new BufferedReader(new InputStreamReader(inputStream));
            String line;
            StringBuilder statement = new StringBuilder();
            while ((line = buffReader.readLine()) != null) {
                // Lines are joined with newlines so a statement spread over several lines keeps
                // its line breaks.
                statement.append(line).append("\n");
                if (line.endsWith(";")) {
                    commands.add(statement.toString());
                    statement = new StringBuilder();
                }
            }
        } catch (IOException e) {
            throw new RuntimeException("Unable to read SQL script", e);
        } finally {
            try {
                if (buffReader != null){
                    buffReader.close();
                }
                if (inputStream != null)
                    inputStream.close();
            } catch (IOException e) {
                throw new RuntimeException("Unable to release resource", e);
            }
        }

        return commands;
    }

    /**
     * The first statement that fails stops the remaining ones, and its exception is rethrown
     * unchecked, so it propagates out of onCreate or onUpgrade.
     */
    private void executeSQLScripts(SQLiteDatabase db, List<String> commands) {

        try {
            for (String command : commands) {
                logger.info("Executing script: " + command);
                db.execSQL(command);
            }
        } catch (Exception e) {
            logger.error("Exec sql script exception", e);

            throw new RuntimeException(e);
        }
    }
}
