/*
 * Holds a composition draft as one mutable object. It keeps on-screen editing state, such as touch
 * position, drag and tap flags and the falling MusicalTone list, next to the song's saved data,
 * such as speed, root, note, sections, tonics, audio hashes, singer fields and timestamps. Several
 * fields are public, so they can be reached directly as well as through plain getters and setters
 * that make no checks. The nested PropertyConverter classes turn the list, map and single-tone
 * fields into JSON strings for a greenDAO database column and back through JsonUtils, so each
 * stored value must survive a JSON round trip.
 */
package com.zaltatro.composesinger.vo;

import com.google.gson.reflect.TypeToken;
import com.zaltatro.composesinger.utils.JsonUtils;
import com.zaltatro.composesinger.vo.model.MusicalTone;
import com.zaltatro.composesinger.vo.model.TonicModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.greendao.converter.PropertyConverter;

public class DraftEntity {

    /**
     * Public and without a default, so a draft built by the no-argument constructor has a null id
     * until setId or direct assignment.
     */
    public String id;
    /**
     * The horizontal start is a float while the vertical start is an int, so X can hold fractional
     * pixel offsets and Y cannot.
     */
    public float startPixelX = 0;
    public int startPixelY = 0;
    /**
     * currentWidth and currentHeight start at 0, unlike width and height below, which default to
     * 150.
     */
    public int currentWidth;
    public int currentHeight;
    private static final long serialVersionUID = 1L;
    /**
     * Gives a 150 by 150 default size to a draft built with the no-argument constructor; the full
     * constructor overwrites it.
     */
    public int width = 150;
    public int height = 150;

    /**
     * Null until set, unlike nextMusicalTone, which starts as a MusicalTone built with -1.
     */
    public MusicalTone currentMusicalTone;

    //是否双击
    public boolean doubleClick = false;

    //是否触摸移动
    public boolean isDrag = false;
    //是否长按
    public boolean isLongPress = false;

    //下落的对象
    public List<MusicalTone> musicalTones = new ArrayList<>();

    //当前触摸对象列
    public int currentTapColumn = 0;

    /**
     * Row partner of currentTapColumn; both start at 0.
     */
    public int currentTapRow = 0;

    //接下来需要唱歌的音符
    public MusicalTone nextMusicalTone = new MusicalTone(-1);

    //已经判断过是否在唱歌
    public HashMap<Integer, Boolean> inTonicMap = new HashMap<>();

    /**
     * Starts as an empty list rather than null, as do musicalTones, sections and tonics, so
     * callers of the no-argument constructor can add to them straight away.
     */
    public List<TonicModel> tonicModels = new ArrayList<>();

    private int speed; // 速度
    private int starttime;
    private int root; // 根音
    private int note;

    /**
     * sections and tonics hold plain strings; StringListConverter below is the nested converter
     * whose types match them.
     */
    private List<String> sections = new ArrayList<>();
    private List<String> tonics = new ArrayList<>();
    /**
     * hash and wavhash default to null, while the singer fields below default to non-null strings.
     */
    private String hash;
    private String wavhash;
    private String timesignature;
    private String bgmId;
    private String title;
    private String desc;
    private String userId;
    /**
     * The only String field with a non-empty default; singerId, singerConfigId, singerImage and
     * singerName start as empty strings.
     */
    private String singer = "513singer";
    private String singerId = "";
    private String singerConfigId = "";
    private String singerImage = "";
    private String singerName = "";

    //创建时间
    private long createTime = 0;
    /**
     * Starts at 0 like createTime. Nothing in this class sets either time on its own, so callers
     * have to set both.
     */
    private long updateTime = 0;

    /**
     * Leaves every field at its initializer: empty lists and map, a 150 by 150 size, the default
     * singer value and zero times.
     */
    public DraftEntity() {
    }

    /**
     * Assigns every field from its argument, including fields that have initializers, so a null
     * list, map or singer string passed here replaces the default. Lists and maps are stored by
     * reference, so later changes the caller makes to them show up in this draft.
     */
    public DraftEntity(String id, float startPixelX, int startPixelY, int currentWidth, int currentHeight, int width, int height, MusicalTone currentMusicalTone, boolean doubleClick, boolean isDrag, boolean isLongPress, List<MusicalTone> musicalTones,
                       int currentTapColumn, int currentTapRow, MusicalTone nextMusicalTone, HashMap<Integer, Boolean> inTonicMap, List<TonicModel> tonicModels, int speed, int starttime, int root, int note, List<String> sections,
                       List<String> tonics, String hash, String wavhash, String timesignature, String bgmId, String title, String desc, String userId,
                       String singer, String singerId, String singerConfigId, String singerImage, String singerName, long createTime,
                       long updateTime) {
        this.id = id;
        this.startPixelX = startPixelX;
        this.startPixelY = startPixelY;
        this.currentWidth = currentWidth;
        this.currentHeight = currentHeight;
        this.width = width;
        this.height = height;
        this.currentMusicalTone = currentMusicalTone;
        this.doubleClick = doubleClick;
        this.isDrag = isDrag;
        this.isLongPress = isLongPress;
        this.musicalTones = musicalTones;
        this.currentTapColumn = currentTapColumn;
        this.currentTapRow = currentTapRow;
        this.nextMusicalTone = nextMusicalTone;
        this.inTonicMap = inTonicMap;
        this.tonicModels = tonicModels;
        this.speed = speed;
        this.starttime = starttime;
        this.root = root;
        this.note = note;
        this.sections = sections;
        this.tonics = tonics;
        this.hash = hash;
        this.wavhash = wavhash;
        this.timesignature = timesignature;
        this.bgmId = bgmId;
        this.title = title;
        this.desc = desc;
        this.userId = userId;
        this.singer = singer;
        this.singerId = singerId;
        this.singerConfigId = singerConfigId;
        this.singerImage = singerImage;
        this.singerName = singerName;
        this.createTime = createTime;
        this.updateTime = updateTime;
    }

    public float getStartPixelX() {
        return startPixelX;
    }

    public void setStartPixelX(float startPixelX) {
        this.startPixelX = startPixelX;
    }

    public int getStartPixelY() {
        return startPixelY;
    }

    public void setStartPixelY(int startPixelY) {
        this.startPixelY = startPixelY;
    }

    public int getCurrentWidth() {
        return currentWidth;
    }

    public void setCurrentWidth(int currentWidth) {
        this.currentWidth = currentWidth;
    }

    public int getCurrentHeight() {
        return currentHeight;
    }

    public void setCurrentHeight(int currentHeight) {
        this.currentHeight = currentHeight;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public MusicalTone getCurrentMusicalTone() {
        return currentMusicalTone;
    }

    public void setCurrentMusicalTone(MusicalTone currentMusicalTone) {
        this.currentMusicalTone = currentMusicalTone;
    }

    public boolean getDoubleClick() {
        return doubleClick;
    }

    public void setDoubleClick(boolean doubleClick) {
        this.doubleClick = doubleClick;
    }

    /**
     * Accessor names keep the field's "Is" prefix (getIsDrag and setIsDrag for isDrag, and
     * likewise for isLongPress), unlike getDoubleClick.
     */
    public boolean getIsDrag() {
        return isDrag;
    }

    public void setIsDrag(boolean drag) {
        isDrag = drag;
    }

    public boolean getIsLongPress() {
        return isLongPress;
    }

    public void setIsLongPress(boolean longPress) {
        isLongPress = longPress;
    }

    /**
     * Returns the live list rather than a copy, so a caller that adds or removes tones changes
     * this draft directly.
     */
    public List<MusicalTone> getMusicalTones() {
        return musicalTones;
    }

    public void setMusicalTones(List<MusicalTone> musicalTones) {
        this.musicalTones = musicalTones;
    }

    public int getCurrentTapColumn() {
        return currentTapColumn;
    }

    public void setCurrentTapColumn(int currentTapColumn) {
        this.currentTapColumn = currentTapColumn;
    }

    public int getCurrentTapRow() {
        return currentTapRow;
    }

    public void setCurrentTapRow(int currentTapRow) {
        this.currentTapRow = currentTapRow;
    }

    public MusicalTone getNextMusicalTone() {
        return nextMusicalTone;
    }

    public void setNextMusicalTone(MusicalTone nextMusicalTone) {
        this.nextMusicalTone = nextMusicalTone;
    }

    /**
     * Returns the live map, so any change the caller makes to it alters this draft as well.
     */
    public HashMap<Integer, Boolean> getInTonicMap() {
        return inTonicMap;
    }

    public void setInTonicMap(HashMap<Integer, Boolean> inTonicMap) {
        this.inTonicMap = inTonicMap;
    }

    public List<TonicModel> getTonicModels() {
        return tonicModels;
    }

    public void setTonicModels(List<TonicModel> tonicModels) {
        this.tonicModels = tonicModels;
    }

    public int getSpeed() {
        return speed;
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }

    public int getStarttime() {
        return starttime;
    }

    public void setStarttime(int starttime) {
        this.starttime = starttime;
    }

    public int getRoot() {
        return root;
    }

    public void setRoot(int root) {
        this.root = root;
    }

    public int getNote() {
        return note;
    }

    public void setNote(int note) {
        this.note = note;
    }

    public List<String> getSections() {
        return sections;
    }

    public void setSections(List<String> sections) {
        this.sections = sections;
    }

    public List<String> getTonics() {
        return tonics;
    }

    public void setTonics(List<String> tonics) {
        this.tonics = tonics;
    }

    public String getHash() {
        return hash;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }

    public String getWavhash() {
        return wavhash;
    }

    public void setWavhash(String wavhash) {
        this.wavhash = wavhash;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getSinger() {
        return singer;
    }

    public void setSinger(String singer) {
        this.singer = singer;
    }

    public String getSingerId() {
        return singerId;
    }

    public void setSingerId(String singerId) {
        this.singerId = singerId;
    }

    public String getSingerConfigId() {
        return singerConfigId;
    }

    public void setSingerConfigId(String singerConfigId) {
        this.singerConfigId = singerConfigId;
    }

    public String getSingerImage() {
        return singerImage;
    }

    public void setSingerImage(String singerImage) {
        this.singerImage = singerImage;
    }

    public String getSingerName() {
        return singerName;
    }

    public void setSingerName(String singerName) {
        this.singerName = singerName;
    }

    public String getTimesignature() {
        return timesignature;
    }

    public void setTimesignature(String timesignature) {
        this.timesignature = timesignature;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public String getId() {
        return this.id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getBgmId() {
        return bgmId;
    }

    public void setBgmId(String bgmId) {
        this.bgmId = bgmId;
    }

    /**
     * Maps the list of MusicalTone objects to a JSON string column and back.
     */
    public static class MusicalToneListConverter implements PropertyConverter<List<MusicalTone>, String> {
        @Override
        public List<MusicalTone> convertToEntityProperty(String databaseValue) {
            // The anonymous TypeToken subclass captures the full generic type List<MusicalTone>,
            // so getType() hands JsonUtils.fromJson the element type and not just a raw List.
            return JsonUtils.fromJson(databaseValue, new TypeToken<List<MusicalTone>>() {
            }.getType());
        }

        @Override
        public String convertToDatabaseValue(List<MusicalTone> entityProperty) {
            return JsonUtils.toJson(entityProperty);
        }
    }

    /**
     * Maps the Integer-keyed Boolean map to a JSON string and back. JSON object keys are text, so
     * the read side parses each key back into an int.
     */
    public static class TonicMapConverter implements PropertyConverter<HashMap<Integer, Boolean>, String> {
        @Override
        public HashMap<Integer, Boolean> convertToEntityProperty(String databaseValue) {

            try {
                // Parses the stored text into a Map. The raw Map and the unchecked Set<String>
                // cast below rely on JsonUtils.stringToTreeMap returning String keys.
                Map tonicMap = JsonUtils.stringToTreeMap(databaseValue);
                HashMap<Integer, Boolean> MusicalTones = new HashMap<>();
                for (String key : (Set<String>) tonicMap.keySet()) {
                    // Example: for stored text {"3":true}, the key "3" becomes 3 and its parsed
                    // value is cast to Boolean. A key that is not an integer throws
                    // NumberFormatException, and a value that is not a Boolean throws
                    // ClassCastException; both are caught below.
                    MusicalTones.put(Integer.parseInt(key), (Boolean) tonicMap.get(key));
                    // Prints each entry to standard output as it is converted.
                    System.out.println("map.get(" + key + ") = " + tonicMap.get(key));
                }
                return MusicalTones;
            } catch (Exception e) {
                e.printStackTrace();
                // Any failure drops the entries read so far and returns null, so the entity gets
                // null rather than a partial map.
                return null;
            }
        }

        @Override
        public String convertToDatabaseValue(HashMap<Integer, Boolean> entityProperty) {
            return JsonUtils.toJson(entityProperty);
        }
    }

    /**
     * Uses the same JSON round trip as MusicalToneListConverter, here for List<TonicModel>.
     */
    public static class TonicModelConverter implements PropertyConverter<List<TonicModel>, String> {
        @Override
        public List<TonicModel> convertToEntityProperty(String databaseValue) {
            return JsonUtils.fromJson(databaseValue, new TypeToken<List<TonicModel>>() {
            }.getType());
        }

        @Override
        public String convertToDatabaseValue(List<TonicModel> entityProperty) {
            return JsonUtils.toJson(entityProperty);
        }
    }

    /**
     * Runs the JSON round trip for List<String> values, the type of sections and tonics.
     */
    public static class StringListConverter implements PropertyConverter<List<String>, String> {
        @Override
        public List<String> convertToEntityProperty(String databaseValue) {
            return JsonUtils.fromJson(databaseValue, new TypeToken<List<String>>() {
            }.getType());
        }

        @Override
        public String convertToDatabaseValue(List<String> entityProperty) {
            return JsonUtils.toJson(entityProperty);
        }
    }

    /**
     * Converts a single MusicalTone, so the plain class is enough as the target type and no
     * TypeToken is needed.
     */
    public static class MusicalToneConverter implements PropertyConverter<MusicalTone, String> {
        @Override
        public MusicalTone convertToEntityProperty(String databaseValue) {
            return JsonUtils.fromJson(databaseValue, MusicalTone.class);
        }

        @Override
        public String convertToDatabaseValue(MusicalTone entityProperty) {
            return JsonUtils.toJson(entityProperty);
        }
    }

}
