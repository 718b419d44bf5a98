package service;

/**
 * What a search-result list is handed to check which vehicles were viewed; the vehicle sync
 * manager, which keeps the viewed vids, is the one that implements it.
 */
public interface ServiceModel {
}
