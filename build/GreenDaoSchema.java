import java.io.File;

import org.greenrobot.greendao.generator.DaoGenerator;
import org.greenrobot.greendao.generator.Entity;
import org.greenrobot.greendao.generator.Schema;

/**
 * greenDAO's schema, run by the pom (Java's single-file source launcher, with greendao-generator and
 * freemarker on its class path) to write DaoMaster, DaoSession and one XxxDao per entity into the
 * directory given as argument. The entity classes themselves stay hand-written (setSkipGeneration).
 * This replaces greenDAO's Gradle plugin, which reads @Entity classes; keep the two in step.
 */
public class GreenDaoSchema {
    public static void main(String[] args) throws Exception {
        File out = new File(args[0]);
        out.mkdirs();
        Schema schema = new Schema(1, "com.lanrador.gsd.bean");
        schema.setDefaultJavaPackageDao("com.lanrador.gsd.greendao");

        Entity history = schema.addEntity("SearchHistoryBean");
        history.addIdProperty().autoincrement();
        history.addStringProperty("name");
        history.setSkipGeneration(true);

        new DaoGenerator().generateAll(schema, out.getPath());
    }
}
