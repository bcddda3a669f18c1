/*
 * Immutable record of one property change: the object that changed, the property's name and the
 * value it now has.
 */
package de.gartatix.sonntag.and.model;

/**
 * One changed property of a source object, with its new value.
 */
public class PropertyChange<T> {
    private final T _source;
    private final String _propertyName;
    /**
     * Typed Object rather than T, because T is the type of the source and the value may be of any
     * type.
     */
    private final Object _newValue;

    public PropertyChange(T source, String propertyName, Object newValue) {
        _source = source;
        _propertyName = propertyName;
        _newValue = newValue;
    }

    public T getSource() {
        return _source;
    }

    public String getPropertyName() {
        return _propertyName;
    }

    public Object getNewValue() {
        return _newValue;
    }
}
