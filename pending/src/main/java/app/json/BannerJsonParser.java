package app.json;

public class BannerJsonParser  {
}
