/*
 * Checks what the trees save as steps under src/resources and what SaveService reads back from
 * them. Choose steps written by RPlusTree are read as ChooseSaveBean and those written by
 * RPlusTreeNew as ChooseSaveBeanNew, and each reader must see only its own tree's steps. A single
 * record is saved to and read from a temporary folder, and the service must create the steps
 * folder when it is missing.
 */
package cz.dp.datastructure.saveservice;

import cz.dp.datastructure.Mbr;
import cz.dp.datastructure.MbrPlus;
import cz.dp.datastructure.RPlusTree;
import cz.dp.datastructure.RPlusTreeNew;
import cz.dp.datastructure.RPlusTreeTest;
import cz.dp.geometrics.Circle;
import cz.dp.rtree.dataobjects.IndexRecord;
import cz.dp.rtree.dataobjects.IndexRecordPlus;
import cz.dp.datastructure.MbrPlusNew;

import java.io.File;
import java.nio.file.Path;
import java.util.Map;

import org.apache.commons.io.FileUtils;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The steps the trees save under src/resources/ and read back.
 */
public class SaveServiceTest {

    /**
     * A fresh directory for each test, removed afterwards.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Sums the MBR list sizes into slot 0 and the node list sizes into slot 1. Any bean that is
     * not a ChooseSaveBean is cast to ChooseSaveBeanNew.
     */
    private static int[] count(Map<String, ? extends Map<String, ?>> steps) {
        int[] mbrsAndNodes = new int[2];
        for (Map<String, ?> step : steps.values()) {
            for (Object bean : step.values()) {
                if (bean instanceof ChooseSaveBean) {
                    mbrsAndNodes[0] += ((ChooseSaveBean) bean).getListMbrPlus().size();
                    mbrsAndNodes[1] += ((ChooseSaveBean) bean).getListNodes().size();
                } else {
                    mbrsAndNodes[0] += ((ChooseSaveBeanNew) bean).getListMbrPlus().size();
                    mbrsAndNodes[1] += ((ChooseSaveBeanNew) bean).getListNodes().size();
                }
            }
        }
        return mbrsAndNodes;
    }

    @Test
    public void chooseStepsOfEachTreeAreReadBackIntoTheirBeans() throws Exception {
        SaveService<Object, Path> service = new SaveService<>();

        RPlusTreeTest.insertAsTheEditor(new RPlusTree(2, 4, "root"), RPlusTreeTest.NINE);
        // Reads the choose steps that the RPlusTree inserts above have just written.
        Map<String, Map<String, ChooseSaveBean>> steps = service.getChooseBean("choose");
        int[] plus = count(steps);
        assertTrue(plus[0] > 0 && plus[1] > 0);
        // Each step folder holds two boxes and two leaves of its own.
        for (Map<String, ChooseSaveBean> step : steps.values()) {
            for (ChooseSaveBean bean : step.values()) {
                assertEquals(2, bean.getListNodes().size());
            }
        }
        // The reader for the new beans must find no MBRs in what the old tree wrote.
        assertEquals(0, count(service.getChooseBeanNew("choose"))[0]);

        RPlusTreeNew tree = new RPlusTreeNew(2, 4, "root");
        for (int[] centre : RPlusTreeTest.NINE) {
            Circle circle = new Circle(centre[0], centre[1], 20, "c");
            tree.newInsert(tree.getRoot(), new IndexRecordPlus(circle, new MbrPlusNew(circle.getPoints(), "m")));
        }
        int[] plusNew = count(service.getChooseBeanNew("choose"));
        assertTrue(plusNew[0] > 0 && plusNew[1] > 0);
        // After the new tree's inserts, the old reader must still find no nodes there.
        assertEquals(0, count(service.getChooseBean("choose"))[1]);
    }

    @Test
    public void aSavedRecordIsReadBackWithItsNameAndBox() {
        Circle circle = new Circle(50, 60, 20, "Circle0");
        IndexRecord record = new IndexRecord(circle, new MbrPlus(new Mbr(circle.getPoints(), "mb0")));
        SaveService<IndexRecord, Path> service = new SaveService<>();
        String file = new File(folder.getRoot(), "record").getPath();

        // The path is given without an extension, and the saved file is read back with ".ser"
        // appended.
        service.SaveOnlyObject(file, record);
        IndexRecord back = service.readObject(file + ".ser");
        assertEquals("Circle0", back.getName());
        assertEquals("mb0", back.getMbr().getIdMBR());
        // The box read back must be equal to the saved one, as well as keeping its id.
        assertEquals(record.getMbr(), back.getMbr());
    }

    @Test
    public void aServiceMadeWithoutCleaningSavesToo() {
        new SaveService<Object, Path>().SaveObject("choose", "step", "own", "check");
        // The expected path takes the fourth argument as the folder and the third, followed by 1,
        // as the file name.
        assertTrue(new File("src/resources/choose/check/own1.ser").isFile());
    }

    @Test
    public void theStepsFolderIsMadeWhenMissing() throws Exception {
        File steps = new File("src/resources");
        // Removes all of src/resources, including folders that other tests read, so the
        // constructor given true must create it again.
        FileUtils.deleteDirectory(steps);
        new SaveService<Object, Path>(true);
        assertTrue(steps.isDirectory());
    }
}
