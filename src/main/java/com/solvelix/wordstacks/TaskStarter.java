package com.solvelix.wordstacks;

class TaskStarter
{
	/**
	 * Each call builds a new task and starts it at once; no reference is kept, so this class
	 * cannot cancel or query it later.
	 */
	public static void startTask(String name, int waitTime, int maxAttempts, RequestSender layer)
  {
    String startTaskName = name;
    int delay = waitTime;
    int maxRetries = maxAttempts;
    RequestSender Resources_SetUp = layer;
    SpriteLoadTask SpriteLoadTask2 = new SpriteLoadTask();
    RequestSender Resources_SetUpImmediate = Resources_SetUp;
    SpriteLoadTask spriteLoadTask = SpriteLoadTask2.init(startTaskName, delay, maxRetries, Resources_SetUpImmediate);

    spriteLoadTask.launch();
  }

  /**
   * Same as startTask but with no delay or retry limit passed; the task starts immediately and is
   * not kept.
   */
  public static void startSimpleTask(String taskName, DataSender LibraryDispatcher)
  {
    String Library_TaskStart = taskName;
    DataSender Library_TaskDataReceiver = LibraryDispatcher;
    ResourceRequest2 ResourceRequest2Instance = new ResourceRequest2();
    String LibraryDownloadImmediate = Library_TaskStart;
    DataSender LibraryDispatcherImmediate = Library_TaskDataReceiver;
    ResourceRequest2 taskObj = ResourceRequest2Instance.init(LibraryDownloadImmediate, LibraryDispatcherImmediate);

    taskObj.launch();
  }
}
