package app.json;

public class ModelStore  {
}
