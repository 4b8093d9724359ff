package com.ibm.visualization.api;

import java.io.Serializable;

/**
 * One entry of an actions manifest: the action id and the id of the worker that handles it.
 */
public class ActionDescriptor implements Serializable {

    private static final long serialVersionUID = 1L;

    protected String id;
    protected String worker;

    public String getId() {
        return id;
    }

    public String getWorker() {
        return worker;
    }
}
