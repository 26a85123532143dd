/*
 * Stand-in for the billing service's native library (libmegjb), which can't be had.
 * HJFBApplication loads it with System.loadLibrary("megjb"); nothing calls into it.
 */
int megjb_stub(void) { return 0; }
