package kd.hdtc.hrdbs.opplugin.web;

import kd.bos.entity.plugin.AbstractOperationServicePlugIn;

/**
 * Stand-in for the HR base library's operation plug-in base: it adds nothing to the host's steps.
 */
public abstract class HDTCDataBaseOp extends AbstractOperationServicePlugIn {
}
