package stubs;

import unnamed.Msg;

/**
 * The tutorials, as the stand-in server runs them: a hero who has not done them all gets the next
 * one on entering the game (S_TUTORIAL), and each one's end (C_TUTORIAL_DONE, the step the server
 * gave) is recorded in the hero and answered with the next tutorial, or a message after the last.
 */
final class Tutorials {

    /**
     * The tutorials in the order a new hero gets them, by S_TUTORIAL's byte "which": 1 the pet
     * capture, 0 the medicine, then the groups 2 chat, 3 riding, 4 quest path, 5 auto battle, 6 hero
     * stats, 7 selling. Step k+1 (the int sent) is the one the client reports when tutorial k ends.
     */
    static final int[] ORDER = {1, 0, 2, 3, 4, 5, 6, 7};

    /** The wild pet kind met in the pet capture (a fighting kind, as Pets keeps them). */
    static final String WILD_NAME = "Дикий зверь";

    private Tutorials() {
    }

    /** Answers the requests of this part; false when the id is not one of them. */
    static boolean handle(Game g, StandInServer.Session s, short id, In in) {
        if (id != Msg.C_TUTORIAL_DONE) {
            return false;
        }
        int step = in.readInt();
        in.readInt(); // state: 0, finished
        Hero h = Game.hero(s);
        if (h == null) {
            Game.message(s, "Войдите в игру");
        } else if (step != h.tutorial + 1) {
            Game.message(s, "Это обучение уже пройдено");
        } else {
            h.tutorial = step;
            if (!start(s, h)) {
                h.inTutorial = false;
                Game.message(s, "Обучение пройдено");
            }
        }
        return true;
    }

    /** A hero entered the game: its next tutorial starts, when the server gives tutorials. */
    static void entered(Game g, StandInServer.Session s, Hero h) {
        if (g.tutorials) {
            start(s, h);
        }
    }

    /** Sends the hero's next tutorial; false when it has done them all. */
    static boolean start(StandInServer.Session s, Hero h) {
        if (h.tutorial >= ORDER.length) {
            return false;
        }
        int which = ORDER[h.tutorial];
        if (which == 1) {
            // the wild pet that the capture meets
            Out o = new Out().writeByte(1);
            new Pets.Pet(WILD_NAME, 1, new int[]{8, 4, 9, 2, 3, 5}, new int[]{2, 1, 3, 1, 1, 2}).write(o, 0);
            s.send(Msg.S_PET_KINDS, o.done());
        }
        s.send(Msg.S_TUTORIAL, new Out().writeByte(which).writeInt(h.tutorial + 1).done());
        h.inTutorial = true;
        return true;
    }
}
