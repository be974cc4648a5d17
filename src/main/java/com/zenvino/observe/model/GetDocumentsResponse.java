/*
 * Reply wrapper whose only field is the document list, returned as held.
 */
package com.zenvino.observe.model;

import java.util.List;

public class GetDocumentsResponse {

    private List<Document> documents;

    public List<Document> getDocuments() {
        return documents;
    }
}
