/*
 * Links a node id to a parent id and carries an integer value. All three can be changed through
 * setters.
 */
package com.galronix.app.gs.lib.routeplan.bean;

public class Node {
	private int parentId;
	private int nodeId;
	private int value;

	/**
	 * Argument order is parent id, node id, value.
	 */
	public Node(int parentId, int nodeId, int value) {
		this.parentId = parentId;
		this.nodeId = nodeId;
		this.value = value;
	}

	public int getNodeId() {
		return nodeId;
	}

	public int getParentId() {
		return parentId;
	}

	public int getValue() {
		return value;
	}

	public void setNodeId(int nodeId) {
		this.nodeId = nodeId;
	}

	public void setParentId(int parentId) {
		this.parentId = parentId;
	}

	public void setValue(int value) {
		this.value = value;
	}
}
