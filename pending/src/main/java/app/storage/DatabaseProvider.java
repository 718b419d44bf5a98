package app.storage;

public interface DatabaseProvider  {
}
