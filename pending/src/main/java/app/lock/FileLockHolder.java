package app.lock;

public class FileLockHolder  {
}
