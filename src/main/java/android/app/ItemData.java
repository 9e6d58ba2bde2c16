/*
 * Mutable holder for one item's strings, count, list of AdResponse entries, ItemInfo and free-form
 * data, read and written through plain getters and setters. Every field except options starts as
 * null until a setter assigns it. options is created together with the object and has no setter,
 * so callers change its contents in place. toString builds a readable dump of most fields, with
 * each label supplied by the decoder in StringDecoder.
 */
package android.app;

import java.util.List;

public final class ItemData {

    public String code;

    public String description;
    public String author;
    public String label;
    public String status;
    public String name;
    public String url;
    /**
     * Untyped payload, so callers must cast it to whatever they stored.
     */
    public Object data;

    /**
     * Boxed, so it can be null; a caller that unboxes it into an int before a value has been set
     * gets a NullPointerException.
     */
    public Integer count;

    public String type;

    /**
     * setItems stores the caller's list itself, so later changes made through either reference
     * show up in both.
     */
    public List<AdResponse> items;

    /**
     * Final with no setter, so it is never null and is the same object for the whole life of this
     * ItemData.
     */
    public final ConfigParams options = new ConfigParams();

    public ItemInfo info;

    public final String getCode() {
        return code;
    }

    public final String getDescription() {
        return description;
    }

    public final String getAuthor() {
        return author;
    }

    public final ConfigParams getOptions() {
        return options;
    }

    public final String getLabel() {
        return label;
    }

    public final String getStatus() {
        return status;
    }

    public final Object getData() {
        return data;
    }

    public final ItemInfo getInfo() {
        return info;
    }

    public final String getName() {
        return name;
    }

    public final String getUrl() {
        return url;
    }

    public final Integer getCount() {
        return count;
    }

    public final String getType() {
        return type;
    }

    public final List<AdResponse> getItems() {
        return items;
    }

    public final void setCode(String code) {
        this.code = code;
    }

    public final void setDescription(String description) {
        this.description = description;
    }

    public final void setAuthor(String author) {
        this.author = author;
    }

    public final void setLabel(String label) {
        this.label = label;
    }

    public final void setStatus(String status) {
        this.status = status;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final void setUrl(String url) {
        this.url = url;
    }

    public final void setType(String type) {
        this.type = type;
    }

    public final void setData(Object data) {
        this.data = data;
    }

    public final void setInfo(ItemInfo info) {
        this.info = info;
    }

    public final void setCount(Integer count) {
        this.count = count;
    }

    public final void setItems(List<AdResponse> items) {
        this.items = items;
    }

    @Override
    public final String toString() {
        // Puts name, count, url, type, code, label, status, items, options and info in that order,
        // each after its decoded label, and closes with ')'. Null fields print as "null".
        // description, author and data are left out.
        return (StringDecoder.decode(new byte[]{}, new byte[]{}) + name + 
          StringDecoder.decoder.decrypt(new byte[]{}, new byte[]{}) + count + 
          StringDecoder.decoder.decrypt(new byte[]{}, new byte[]{}) + url + 
          StringDecoder.decoder.decrypt(new byte[]{}, new byte[]{}) + type + 
          StringDecoder.decoder.decrypt(new byte[]{}, new byte[]{}) + code + 
          StringDecoder.decoder.decrypt(new byte[]{}, new byte[]{}) + label + 
          StringDecoder.decoder.decrypt(new byte[]{}, new byte[]{}) + status + 
          StringDecoder.decoder.decrypt(new byte[]{}, new byte[]{}) + items + 
          StringDecoder.decoder.decrypt(new byte[]{}, new byte[]{}) + options + 
          StringDecoder.decoder.decrypt(new byte[]{}, new byte[]{}) + info + ')');
    }
}
