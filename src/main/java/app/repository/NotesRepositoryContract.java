package app.repository;

/**
 * What holds the vehicle notes (NoteStore): the notes dialog and the list adapters keep it under
 * this type.
 */
public interface NotesRepositoryContract {
}
