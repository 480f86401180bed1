/*
 * Collects the parts of a ParallelController through chained setters, then build() checks that
 * each part is set and assigns the two priorities. The builder creates one controller up front, so
 * every setter writes into it and each build() call returns that same object.
 */
package com.cyroza.engine.cloud.controller;

import com.cyroza.engine.cache.ResourceInfo;
import com.cyroza.engine.config.SdkModule;
import com.cyroza.engine.scan.result.ResultSelector;

public final class ControllerBuilder {

    private final ParallelController controller;

    public ControllerBuilder(SdkModule module) {
        controller = new ParallelController(module, (byte) 0);
    }

    public final ControllerBuilder setScannerConfig(ResourceInfo config) {
        controller.config = config;
        return this;
    }

    public final ControllerBuilder setFirstController(ScanControllerBase controller) {
        this.controller.firstController = controller;
        return this;
    }

    public final ControllerBuilder setSecondController(ScanControllerBase controller) {
        this.controller.secondController = controller;
        return this;
    }

    public final ControllerBuilder setTruster(ResultSelector truster) {
        this.controller.truster = truster;
        return this;
    }

    public final ParallelController build() {
        // The controller takes context from getSdkModule() when it is created, so this fails when
        // the module supplies no context.
        if (controller.context == null) {
            throw new IllegalArgumentException("context is unset");
        }
        if (controller.config == null) {
            throw new IllegalArgumentException("scanner config is unset");
        }
        if (controller.firstController == null) {
            throw new IllegalArgumentException("first mController is unset");
        }
        if (controller.secondController == null) {
            throw new IllegalArgumentException("second mController is unset");
        }
        if (controller.truster == null) {
            throw new IllegalArgumentException("output truster is unset");
        }
        // The controller named "local" gets priority 1 and the other gets 2. For example, a first
        // controller named "cloud" gives first 2 and second 1.
        if ("local".equals(controller.firstController.getName())) {
            controller.firstPriority = 1;
            controller.secondPriority = 2;
        } else {
            controller.firstPriority = 2;
            controller.secondPriority = 1;
        }
        return controller;
    }
}
