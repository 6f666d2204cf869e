/*
 * Saves a small category tree through CategoryListDBHelper and reads it back two ways. The
 * top-level read nests children under their parents, and the flat read drops package rows. Saving
 * an empty list then clears what was stored.
 */
package com.zalsalia.fireworksconvergence.tv.db;

import android.app.Application;

import com.zalsalia.fireworksconvergence.tv.model.CategoryInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CategoryListDBHelperTest {

    /**
     * A parent id of 0 marks a top-level category; hasChild is 1 only for category 1 below.
     */
    private static CategoryInfo category(int id, String name, int parent, int hasChild) {
        CategoryInfo info = new CategoryInfo();
        info.setStcId(id);
        info.setStcName(name);
        info.setStc_parent_id(parent);
        info.setIsHaveChild(hasChild);
        return info;
    }

    @Test
    public void savedTreeReadsBackAsMainCategoriesWithChildrenAndWithoutPackages() {
        ArrayList<CategoryInfo> tree = new ArrayList<>();
        tree.add(category(1, "礼花弹", 0, 1));
        tree.add(category(11, "小型礼花", 1, 0));
        tree.add(category(12, "大型礼花", 1, 0));
        tree.add(category(2, "喷花", 0, 0));
        tree.add(category(3, "套餐单品A", 0, 0));
        CategoryListDBHelper helper = new CategoryListDBHelper(RuntimeEnvironment.getApplication());
        helper.saveCategoryList(tree);

        // Of the three top-level rows (1, 2, 3), the package row 3 is left out, so two remain.
        ArrayList<CategoryInfo> main = helper.getMainCategorys();
        assertEquals(2, main.size());
        assertEquals("礼花弹", main.get(0).getStcName());
        assertEquals(2, main.get(0).getChildren().size());
        // The children come back in save order: 11 then 12.
        assertEquals(12, main.get(0).getChildren().get(1).getStcId());
        assertEquals(0, main.get(1).getChildren().size());
        // Five rows minus the package row 3 gives four: 1, 11, 12, 2.
        assertEquals(4, helper.getCategoryListWithoutPackage().size());

        // Saving an empty list replaces the stored rows rather than adding to them, so the read
        // below finds none.
        helper.saveCategoryList(new ArrayList<CategoryInfo>());
        assertEquals(0, helper.getMainCategorys().size());
        helper.closeDB();
    }
}
