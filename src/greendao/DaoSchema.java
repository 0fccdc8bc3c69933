import org.greenrobot.greendao.generator.DaoGenerator;
import org.greenrobot.greendao.generator.Entity;
import org.greenrobot.greendao.generator.Schema;

import java.io.File;

/**
 * Describes the app's greenDAO entities. The build runs it at generate-sources with the output folder
 * as its one argument; the entities, DAOs, DaoSession and DaoMaster it writes are not committed. The
 * tables themselves are created by the raw dbmigration scripts, so their names must match these.
 */
public class DaoSchema {
    public static void main(String[] args) throws Exception {
        Schema schema = new Schema(49, "arl.terminal.marinelogger.domain.entities");

        Entity log = schema.addEntity("MilestoneLog");
        log.addStringProperty("id").primaryKey();
        log.addStringProperty("parentGroupLogId");
        log.addStringProperty("portCallId");
        log.addStringProperty("name");
        log.addDateProperty("logDate");
        log.addStringProperty("comment");
        log.addBooleanProperty("synced").notNull();

        Entity field = schema.addEntity("MilestoneLogAdditionalField");
        field.addIdProperty();
        field.addStringProperty("milestoneLogId");
        field.addStringProperty("fieldCode");
        field.addStringProperty("value");

        Entity setting = schema.addEntity("Setting");
        setting.addIdProperty();
        setting.addStringProperty("currentPortCallId");

        new File(args[0]).mkdirs();
        new DaoGenerator().generateAll(schema, args[0]);
    }
}
