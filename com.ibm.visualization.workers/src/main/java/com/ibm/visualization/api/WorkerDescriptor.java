package com.ibm.visualization.api;

import java.io.Serializable;

/**
 * One entry of a workers manifest: the worker id and the name of the class that implements it.
 */
public class WorkerDescriptor implements Serializable {

    private static final long serialVersionUID = 1L;

    protected String id;
    protected String implementor;

    public String getId() {
        return id;
    }

    public String getImplementor() {
        return implementor;
    }
}
