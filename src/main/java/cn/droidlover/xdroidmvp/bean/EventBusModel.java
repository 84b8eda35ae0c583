package cn.droidlover.xdroidmvp.bean;

/**
 * The one event type posted on the EventBus. tag names the event; the other fields carry what
 * that event needs.
 */
public class EventBusModel {
    private String tag;
    private String data;
    private Object object;
    private Object objectDatas;
    private int position;
    private String msg;
    private boolean flag;

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    /** Stores any value as its string form (e.g. a message read from the chat socket). */
    public void setData(Object data) {
        this.data = data == null ? null : String.valueOf(data);
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    public Object getObjectDatas() {
        return objectDatas;
    }

    public void setObjectDatas(Object objectDatas) {
        this.objectDatas = objectDatas;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    // getFlag rather than isFlag, so that Kotlin reads it as the property "flag".
    public boolean getFlag() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }
}
