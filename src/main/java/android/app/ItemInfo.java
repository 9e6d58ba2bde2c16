/*
 * Plain holder for four string fields, id, name, type and value, which stay null until their
 * setters are called. toString lists them in that order, each after a decoded label.
 */
package android.app;

public final class ItemInfo {

    public String id;
    public String name;
    public String type;
    public String value;

    public ItemInfo() {

    }

    public final String getId() {
        return id;
    }

    public final String getName() {
        return name;
    }

    public final String getType() {
        return type;
    }

    public final String getValue() {
        return value;
    }

    public final void setId(String id) {
        this.id = id;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final void setType(String type) {
        this.type = type;
    }

    public final void setValue(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        // A null field prints as "null", and the result closes with ')'.
        return (StringDecoder.decode(new byte[]{}, new byte[]{}) + id + 
          StringDecoder.decoder.decrypt(new byte[]{}, new byte[]{}) + name + 
          StringDecoder.decoder.decrypt(new byte[]{}, new byte[]{}) + type + 
          StringDecoder.decoder.decrypt(new byte[]{}, new byte[]{}) + value + ')');
    }
}
