/*
 * Base for repositories that keep a LiveData list and define four AsyncTask shells, for clearing,
 * inserting, updating and deleting. Each holds a DAO and passes its doInBackground arguments
 * straight to an abstract runInBackground that subclasses implement. The tasks are inner classes,
 * so each needs an enclosing repository instance.
 */
package com.dranoro.bluetoothletool.base;

import android.arch.lifecycle.LiveData;
import android.os.AsyncTask;

import java.util.List;

public abstract class BaseRepository<DataModel, DAO> {

    protected LiveData<List<DataModel>> data;

    /**
     * Takes no items, so execute() is called without data and the subclass works on the DAO alone.
     */
    public abstract class ClearTask extends AsyncTask<Void, Void, Void> {

        DAO dao;

        public ClearTask(DAO dao) {
            this.dao = dao;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            return runInBackground(voids);
        }

        protected abstract Void runInBackground(Void... voids);
    }

    /**
     * Items passed to execute() arrive unchanged as the params array of runInBackground, off the
     * main thread.
     */
    public abstract class InsertTask extends AsyncTask<DataModel, Void, Void> {

        DAO dao;

        public InsertTask(DAO dao) {
            this.dao = dao;
        }

        @Override
        protected Void doInBackground(DataModel... dataList) {
            return runInBackground(dataList);
        }

        protected abstract Void runInBackground(DataModel... params);
    }

    public abstract class UpdateTask extends AsyncTask<DataModel, Void, Void> {

        DAO dao;

        public UpdateTask(DAO dao) {
            this.dao = dao;
        }

        @Override
        protected Void doInBackground(DataModel... dataList) {
            return runInBackground(dataList);
        }

        protected abstract Void runInBackground(DataModel... params);
    }

    public abstract class DeleteTask extends AsyncTask<DataModel, Void, Void> {

        DAO dao;

        public DeleteTask(DAO dao) {
            this.dao = dao;
        }

        @Override
        protected Void doInBackground(DataModel... dataList) {
            return runInBackground(dataList);
        }

        protected abstract Void runInBackground(DataModel... params);
    }
}
