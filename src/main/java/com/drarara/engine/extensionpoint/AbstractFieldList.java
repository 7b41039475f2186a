/*
 * Keeps fields both in a list and in a map keyed by name, so callers can add fields, look one up
 * by name, list them sorted by label, or collect the mandatory names. Both collections are filled
 * together in addField and must stay in step. getFields later reorders the list in place, so the
 * list keeps insertion order only until the first listing.
 */
package com.drarara.engine.extensionpoint;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public abstract class AbstractFieldList<T extends IField> implements IFieldListMetadata<T> {


    /**
     * Both hold the same field objects: the map serves lookup by name and the list serves ordered
     * listing.
     */
    private List<T> mFields;
    private Map<String, T> mFieldMap;

    public AbstractFieldList() {
        mFields = new ArrayList<T>();
        mFieldMap = new HashMap<String, T>();
    }

    /**
     * A null field is ignored. A duplicate name, or a name over 30 characters, throws before
     * anything is stored, so a failed add leaves both collections unchanged.
     */
    public void addField(T pField) {
        if (pField != null) {
            if (mFieldMap.containsKey(pField.getName())) {
                throw new RuntimeException("Field " + pField.getName() + " already exits.");
            }
            if (pField.getName().length() > IField.MAX_FIELD_NAME_LENGTH) {
                throw new RuntimeException("Field " + pField.getName() + " is too long");
            }
            mFieldMap.put(pField.getName(), pField);
            mFields.add(pField);
        }
    }

    @Override
    public T getField(String pFieldName) throws NoSuchFieldException {
        if (!mFieldMap.containsKey(pFieldName)) {
            throw new NoSuchFieldException(pFieldName);
        }
        return mFieldMap.get(pFieldName);
    }

    @Override
    public List<T> getFields() {
        // Sorts the stored list in place by label, fields without a label first, and returns that
        // same list, not a copy.
        Collections.sort(mFields, new Comparator<T>() {

            @Override
            public int compare(T o1, T o2) {
                // Labels compare as strings with nulls first: labels "b", null, "a" end up ordered
                // null, "a", "b".
                if (o1.getLabel() != null) {
                    return o2.getLabel() == null ? 1 : o1.getLabel().compareTo(o2.getLabel());
                } else if (o2.getLabel() != null) {
                    return -1;
                } else {
                    return 0;
                }
            }

        });

        return mFields;
    }

    /**
     * Goes through getFields, so it also re-sorts the stored list as a side effect; the returned
     * set has no order.
     */
    public Set<String> getMandatoryFieldNames() {
        Set<String> mandatoryFields = new HashSet<String>();

        for (T t : getFields()) {
            if (t.isMandatory()) {
                mandatoryFields.add(t.getName());
            }
        }

        return mandatoryFields;
    }
}
