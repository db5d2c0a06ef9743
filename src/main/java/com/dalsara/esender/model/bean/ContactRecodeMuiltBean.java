/*
 * Wraps a list of ContactRecordBean entries from the db.bean package under one contactRecords
 * field.
 */
package com.dalsara.esender.model.bean;

import com.dalsara.esender.db.bean.ContactRecordBean;

import java.util.List;

public class ContactRecodeMuiltBean {

    public List<ContactRecordBean> contactRecords;
}
