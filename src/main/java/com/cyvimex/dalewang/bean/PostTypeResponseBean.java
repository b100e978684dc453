/*
 * Models a response with errcode, errmsg and two type sections. fronttypes holds a list of
 * TypesEntity entries that each carry a name, sortid and an option list. threadtypes carries
 * sortid, required, a flat list of id/name TypesEntity entries and a TypelistsEntity holding three
 * more such lists. The two sections each declare their own nested TypesEntity, so the same simple
 * name means different classes depending on where it appears, and everything is stored as set,
 * with no checks.
 */
package com.cyvimex.dalewang.bean;

import java.util.List;

public class PostTypeResponseBean {

    /**
     * Unset errcode reads as 0, the default for an int field.
     */
    private int errcode;
    private String errmsg;
    private FronttypesEntity fronttypes;
    private ThreadtypesEntity threadtypes;

    public void setFronttypes(FronttypesEntity fronttypes) {
        this.fronttypes = fronttypes;
    }

    public void setThreadtypes(ThreadtypesEntity threadtypes) {
        this.threadtypes = threadtypes;
    }

    public void setErrcode(int errcode) {
        this.errcode = errcode;
    }

    public void setErrmsg(String errmsg) {
        this.errmsg = errmsg;
    }

    public FronttypesEntity getFronttypes() {
        return fronttypes;
    }

    public ThreadtypesEntity getThreadtypes() {
        return threadtypes;
    }

    public int getErrcode() {
        return errcode;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public static class FronttypesEntity {
        /**
         * required is kept as a String, not a boolean, in both sections, so callers must compare
         * its text.
         */
        private String required;
        private List<TypesEntity> types;

        public void setRequired(String required) {
            this.required = required;
        }

        public void setTypes(List<TypesEntity> types) {
            this.types = types;
        }

        public String getRequired() {
            return required;
        }

        public List<TypesEntity> getTypes() {
            return types;
        }

        /**
         * FronttypesEntity.TypesEntity: name, sortid and a list of PostTypeChildBean options;
         * unrelated to the id/name TypesEntity declared inside ThreadtypesEntity.
         */
        public static class TypesEntity {
            private String name;
            private String sortid;

            public void setSortid(String sortid) {
                this.sortid = sortid;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getSortid() {
                return sortid;
            }

            public String getName() {
                return name;
            }

            /**
             * Null until setOptionlist runs; the getter returns the same list reference.
             */
            private List<PostTypeChildBean> optionlist;


            public void setOptionlist(List<PostTypeChildBean> optionlist) {
                this.optionlist = optionlist;
            }

            public List<PostTypeChildBean> getOptionlist() {
                return optionlist;
            }
        }
    }

    public static class ThreadtypesEntity {
        private String sortid;
        private String required;
        private TypelistsEntity typelists;
        private List<TypesEntity> types;

        public void setSortid(String sortid) {
            this.sortid = sortid;
        }

        public void setRequired(String required) {
            this.required = required;
        }

        public String getSortid() {
            return sortid;
        }

        public String getRequired() {
            return required;
        }

        public TypelistsEntity getTypelists() {
            return typelists;
        }


        public void setTypelists(TypelistsEntity typelists) {
            this.typelists = typelists;
        }


        public void setTypes(List<TypesEntity> types) {
            this.types = types;
        }

        public List<TypesEntity> getTypes() {
            return types;
        }


        /**
         * ThreadtypesEntity.TypesEntity, holding only id and name; this is the type used both by
         * the types list above and by the three lists in TypelistsEntity.
         */
        public static class TypesEntity {
            private String id;
            private String name;

            public void setId(String id) {
                this.id = id;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }
        }


        /**
         * Inside this class TypesEntity resolves to the sibling ThreadtypesEntity.TypesEntity, not
         * the FronttypesEntity one, by Java's member lookup through the enclosing class.
         */
        public static class TypelistsEntity {
            /**
             * Three independent lists with no shared state; a missing one stays null while the
             * others may be set.
             */
            private List<TypesEntity> type1;
            private List<TypesEntity> type2;
            private List<TypesEntity> type3;

            public void setType2(List<TypesEntity> type2) {
                this.type2 = type2;
            }

            public void setType1(List<TypesEntity> type1) {
                this.type1 = type1;
            }

            public void setType3(List<TypesEntity> type3) {
                this.type3 = type3;
            }

            public List<TypesEntity> getType2() {
                return type2;
            }

            public List<TypesEntity> getType1() {
                return type1;
            }

            public List<TypesEntity> getType3() {
                return type3;
            }


        }
    }
}
