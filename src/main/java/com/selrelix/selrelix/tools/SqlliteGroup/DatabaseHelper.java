/*
 * Stores tags in a SQLite database named LiMark, at version 2. tagTable holds one row per tag,
 * with each setting saved as a number. tagItemTable2 holds the tag's content rows, linked by
 * tagId. Each constructor opens the writable database at once, so onCreate or onUpgrade runs then.
 * addTag writes a tag row and then its items under the new row id. getDataLimit pages tags by
 * descending tagId and rebuilds them with their items, and removeTag deletes both tables' rows.
 */
package com.selrelix.selrelix.tools.SqlliteGroup;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.selrelix.selrelix.PrintSettingGroup.OrderSettingActivity;
import com.selrelix.selrelix.pojo.DataConfig;
import com.selrelix.selrelix.pojo.ListTagPojo;
import com.selrelix.selrelix.pojo.TagEditContentListItemPojo;

import java.util.ArrayList;
import java.util.Date;

/**
 *  数据库操作
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    //库名 LiMark
    //表名 tagTable

    private SQLiteDatabase db;

    public DatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
                          int version) {
        super(context, name, factory, version);
        // Opening the database here makes creation or upgrade finish before any query method uses
        // db.
        this.db = getWritableDatabase();
    }

    public DatabaseHelper(Context context) {
        // The name and version are fixed. Raising the version number makes SQLite call onUpgrade
        // with the stored old version.
        super(context, "LiMark", null, 2);
        this.db = getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        System.out.println("触发数据库创建表");

        createTagTable(db);

        // Both tables use a single INTEGER primary key, so an id left out on insert is filled in
        // by SQLite as the row id.
        db.execSQL("CREATE TABLE tagItemTable2 (itemId INTEGER,tagId INTEGER,content1 TEXT,content2 " +
                "TEXT,textStyle INTEGER," + "textSize INTEGER,orderType INTEGER,orderStart INTEGER," +
                "orderEnd INTEGER,length INTEGER,repeat INTEGER,printOri INTEGER,PRIMARY KEY(itemId))");
    }

    private void createTagTable(SQLiteDatabase db){
        db.execSQL("CREATE TABLE tagTable (tagId INTEGER,tagMaterial INTEGER,tagBush INTEGER,textSpase " +
                "INTEGER,textGravity INTEGER,isPrint INTEGER,time INTEGER,zoom INTEGER,cutType INTEGER," +
                "PRIMARY KEY(tagId))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        System.out.println("触发更新数据库？ oldVersion："+oldVersion+"， newVersion："+newVersion);

        // Only an upgrade to version 2 acts. tagTable is rebuilt empty, and item rows are deleted
        // while their table is kept, so no item is left without its tag.
        if (newVersion == 2){
            // 先删除旧
            db.execSQL("DROP TABLE IF EXISTS tagTable");
            db.execSQL("DELETE FROM tagItemTable2");
            // 再建立的新
            createTagTable(db);
        }
    }

    /********************************************************************************
     * 获取数据数量
     */
    public int getDataCount(boolean isPrint){
        // isPrint is matched against "1" or "0", and the result is the number of matching tag
        // rows.
        Cursor cursor = db.query("tagTable",new String[]{"tagId"},"isPrint = ?",
                new String[]{bool2StrInt(isPrint)},null,null,null);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    private int getMaxTagId(boolean isPrint){
        System.out.println("最大的数据，是否为打印："+isPrint);
        // An aggregate with no GROUP BY returns exactly one row, so the single moveToNext below
        // lands on it.
        Cursor cursor = db.rawQuery("SELECT max(tagId) FROM tagTable WHERE isPrint = ?",new String[]{bool2StrInt(isPrint)});
        System.out.println("最大的数据，有结果吗？"+cursor.getColumnName(0));
        cursor.moveToNext();
        int maxTagId = cursor.getInt(0);
        System.out.println("最大的数据："+maxTagId);
        cursor.close();
        return maxTagId;
    }

    /********************************************************************************
     * 限量查询,先查tagId，再查一波详细
     * @param targetId
     * @param count
     * @return
     */
    public ArrayList<ListTagPojo> getDataLimit(boolean isPrint,int targetId,int count){

        System.out.println("分页查询 targetId ："+targetId);

        // 等于没有task id 限制，直接拿最大的id作为起始id
        if (targetId<1){
            // A targetId below 1 means the first page. The max id plus one lets the strict
            // less-than below include the newest tag: a max of 42 gives 43, so the page starts at
            // 42.
            targetId = getMaxTagId(isPrint)+1;
        }

        //首先拿tagId 注意，这边tagId必须小于targetId
        Cursor cursor = db.query("tagTable",new String[]{"tagId"},"isPrint = ? AND tagId < ?",
                new String[]{bool2StrInt(isPrint),targetId+""},
                null, null, "tagId DESC",count+"");

        System.out.println("分页查询 tagId 条数："+cursor.getCount());
        System.out.println("分页查询 拿了多少条数据？："+count);

        // 获取了所有条目的id
        StringBuilder sb = new StringBuilder();
        // Joins the ids into a SQL list such as (42,40,37) for the IN clause below.
        sb.append("(");
        boolean isFirst = true;
        while (cursor.moveToNext()){
            String tagId = cursor.getString(cursor.getColumnIndex("tagId"));
            if (isFirst) isFirst = false;
            else sb.append(",");
            sb.append(tagId);
        }
        sb.append(")");
        cursor.close();
        System.out.println("分页查询 tagId 的id："+sb.toString());

        // 开始着手拿数据
        Cursor itemCursor = db.rawQuery("SELECT tagTable.tagId, tagTable.tagBush, tagTable.textGravity, " +
                "tagTable.textSpase, tagTable.isPrint, tagTable.tagMaterial, " +
                " tagTable.zoom, tagTable.cutType, tagTable.time," +
                "tagItemTable2.itemId, tagItemTable2.content1," +
                "tagItemTable2.content2,tagItemTable2.textStyle, " +
                "tagItemTable2.textSize,tagItemTable2.orderType, " +
                "tagItemTable2.orderStart,tagItemTable2.orderEnd, " +
                "tagItemTable2.length, tagItemTable2.repeat, " +
                "tagItemTable2.printOri FROM tagTable,tagItemTable2 " +
                "WHERE tagTable.tagId == tagItemTable2.tagId " +
                "AND tagTable.tagId IN "+sb.toString()
                + " ORDER BY tagTable.tagId DESC,tagItemTable2.itemId ASC;", null);

        System.out.println("获取到的 item 条数为："+itemCursor.getCount());

        ArrayList<ListTagPojo> list = new ArrayList<>();
        ListTagPojo tempTag = null;
        // -1 does not match any stored id that SQLite assigns, so the first row starts a new tag.
        int lastTagId = -1;
        ArrayList<TagEditContentListItemPojo> items = new ArrayList<>();

        int tagId;
        while (itemCursor.moveToNext()){
            tagId = itemCursor.getInt(itemCursor.getColumnIndex("tagId"));
            // A change of tagId closes the previous tag with its collected items. The next tag is
            // then built from the tag columns of its first row.
            if (lastTagId!=tagId){
                System.out.println("分页查询 最终结果条数 tempTag："+(tempTag==null));
                if (tempTag!=null) {
                    tempTag.setItemList(items);
                    list.add(tempTag);
                }
                tempTag = new ListTagPojo();
                items = new ArrayList<>();
                tempTag.setTagId(tagId);

                // 排版
                int textGravity = itemCursor.getInt(itemCursor.getColumnIndex("textGravity"));
                // Each stored integer is used as a position in a DataConfig list, which turns it
                // back into the option object.
                tempTag.setTextGravity(DataConfig.textGravityList.get(textGravity));

                int textSpase = itemCursor.getInt(itemCursor.getColumnIndex("textSpase"));
                tempTag.setTextSpace(DataConfig.wordSpacingList.get(textSpase));

                // 执行状态
                tempTag.setExecuted(int2Bool(itemCursor.getInt(itemCursor.getColumnIndex("isPrint"))));

                // Bush
                int tagMaterial = itemCursor.getInt(itemCursor.getColumnIndex("tagMaterial"));
                tempTag.setBushType(DataConfig.bushingType.get(tagMaterial));

                int tagBush = itemCursor.getInt(itemCursor.getColumnIndex("tagBush"));
                // The bushing number is looked up in the list for this tag's material, taken from
                // getBushByType, not in one shared list.
                tempTag.setBushing(DataConfig.getBushByType(tagMaterial).get(tagBush));

                // 时间
                long time = itemCursor.getLong(itemCursor.getColumnIndex("time"));
                // time holds epoch milliseconds, as written from Date.getTime in addTag.
                tempTag.setTime(new Date(time));

                // zoom
                int zoom = itemCursor.getInt(itemCursor.getColumnIndex("zoom"));
                tempTag.setZoom(DataConfig.zoomList.get(zoom));

                // cutType
                int cutType = itemCursor.getInt(itemCursor.getColumnIndex("cutType"));
                tempTag.setCutMode(DataConfig.cutModeList.get(cutType));

                System.out.println("分页查询 最终结果条数 tagId："+tagId);
                System.out.println("分页查询 最终结果条数 cutType："+cutType);
                System.out.println("分页查询 最终结果条数 1："+tempTag.getCutMode().getId());

                lastTagId = tagId;
            }
            // Every joined row adds one item to the current tag. Style, size and orientation are
            // list positions, and the order type goes through OrderSettingActivity's conversion.
            items.add(new TagEditContentListItemPojo(
                    itemCursor.getString(itemCursor.getColumnIndex("content1")),
                    itemCursor.getString(itemCursor.getColumnIndex("content2")),
                    DataConfig.textStyleList.get(itemCursor.getInt(itemCursor.getColumnIndex("textStyle"))),
                    DataConfig.textSizeList.get(itemCursor.getInt(itemCursor.getColumnIndex("textSize"))),
                    OrderSettingActivity.Int2OrderType(itemCursor.getInt(itemCursor.getColumnIndex("orderType"))),
                    itemCursor.getInt(itemCursor.getColumnIndex("orderStart")),
                    itemCursor.getInt(itemCursor.getColumnIndex("orderEnd")),
                    itemCursor.getInt(itemCursor.getColumnIndex("length")),
                    itemCursor.getInt(itemCursor.getColumnIndex("repeat")),
                    DataConfig.printOriList.get(itemCursor.getInt(itemCursor.getColumnIndex("printOri")))
            ));
            // The last tag is never followed by a tagId change, so it is added here on the final
            // row.
            if (itemCursor.isLast()){
                tempTag.setItemList(items);
                list.add(tempTag);
            }
        }
        itemCursor.close();

        return list;
    }

    /********************************************************************************
     * 添加一个标签
     * @param tag
     */
    public void addTag(ListTagPojo tag){
        ContentValues values = new ContentValues();

        System.out.println("存了 tagBushType："+tag.getBushType().getId());
        System.out.println("存了 cut："+tag.getCutMode().getId());
        // Each setting is saved as its option id or button id. getDataLimit reads these back as
        // positions in DataConfig lists, so the two must agree.
        values.put("tagBush",tag.getBushing().getId());
        values.put("textSpase",tag.getTextSpace().getId());
        values.put("textGravity",tag.getTextGravity().getBtnId());
        values.put("isPrint",bool2StrInt(tag.isExecuted()));
        values.put("tagMaterial",tag.getBushType().getId());
        values.put("time",tag.getTime().getTime());
        values.put("zoom",tag.getZoom().getId());
        values.put("cutType",tag.getCutMode().getId());

        // tagId is left out, so SQLite assigns it. The returned row id becomes the tagId of every
        // item below.
        long id = db.insert("tagTable",null,values);

        System.out.println("存了 新id为："+id);

        // 着手traverse这个list
        for (TagEditContentListItemPojo pojo : tag.getItemList()) {
            addTagItem(id,pojo);
        }
    }

    private void addTagItem(long id, TagEditContentListItemPojo pojo){
        ContentValues values = new ContentValues();
        // This links the item to its tag. itemId is left for SQLite to assign, and that order is
        // the item order getDataLimit reads back.
        values.put("tagId",id);
        values.put("content1",pojo.getPrototypeString1());
        values.put("content2",pojo.getPrototypeString2());
        values.put("textStyle",pojo.getTextStyle().getBtnId());
        values.put("textSize",pojo.getTextSize().getId());
        values.put("orderType",OrderSettingActivity.OrderType2Int(pojo.getOrderType()));
        values.put("orderStart",pojo.getStartOrder());
        values.put("orderEnd",pojo.getEndOrder());
        values.put("length",pojo.getLength());
        values.put("repeat",pojo.getRepeatCount());
        values.put("printOri",pojo.getPrintOrientation().getBtnId());
        db.insert("tagItemTable2",null,values);
    }

    // 删除标签
    public void removeTag(String ids){
        // ids is a comma-separated list placed inside IN, for example "3,5". Items are deleted
        // before their tags.
        db.execSQL("DELETE FROM tagItemTable2 WHERE tagId in ("+ids+")");
        db.execSQL("DELETE FROM tagTable WHERE tagId in ("+ids+")");
    }

    private String bool2StrInt(boolean b){
        // Returns text because query selection arguments are strings. true becomes "1" and false
        // becomes "0".
        return b?"1":"0";
    }

    private boolean int2Bool(int i){
        // Only 1 reads as true. Any other stored value counts as false.
        return i==1;
    }

}
