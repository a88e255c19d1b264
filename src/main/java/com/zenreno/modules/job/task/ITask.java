/*
 * Contract for scheduled tasks: a single run method that takes a parameter string.
 */
package com.zenreno.modules.job.task;

public interface ITask {
    void run(String params);
}
