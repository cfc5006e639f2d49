/*
 * Builds a one-element list holding a Task for ReviewInitializeTask under the name
 * "ReviewInitializeTask", with dependencies on three other initialize tasks.
 */
package com.taptap.sdk.initialize;

import com.taptap.sdk.review.internal.ReviewInitializeTask;
import com.taptap.sdk.startup.task.Task;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import kotlin.collections.SetsKt;

public final class Sdk_tap_review_TaskFactory {
  public final List<Task> create() {
    List<Task> result = new ArrayList<>();
    // The dependencies are given as fully qualified class-name strings, not class references.
    Set dependencies = SetsKt.setOf(
      new String[] {
        "com.taptap.sdk.gid.internal.GidInitializeTask",
        "com.taptap.sdk.db.internal.DBInitializeTask",
        "com.taptap.sdk.login.internal.LoginInitializeTask"
      }
    );
    Task task = new Task(
      "ReviewInitializeTask",
      ReviewInitializeTask.class,
      false,
      0,
      dependencies,
      null,
      null,
      96,
      null
    );
    result.add(task);
    return result;
  }
}
